/*
 * Two-value flag: a state is either started or stopped.
 */
package com.torteren.call.service

enum class ServiceState{
    STARTED,
    STOPPED;
}
