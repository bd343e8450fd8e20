/*
 * Declares two action constants, START and STOP, for this package.
 */
package com.torteren.call.service

enum class Actions {
    START, STOP
}
