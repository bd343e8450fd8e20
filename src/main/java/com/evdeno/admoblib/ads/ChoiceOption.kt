/*
 * Lists four corner positions as constants, with no attached behaviour.
 */
package com.evdeno.admoblib.ads

enum class ChoiceOption {
    TOP_LEFT, TOP_RIGHT, BOTTOM_RIGHT, BOTTOM_LEFT
}
