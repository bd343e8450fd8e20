/*
 * Holds the shared keys, SIM slot indexes, a delay value and intent action strings used across the
 * call code.
 */
package com.torteren.call.utils

const val KEY_CONTACT = "key_contact"
const val KEY_CALL_LOG = "key_call_log"
const val KEY_IS_DUAL_SIM = "key_is_dual_sim"
const val KEY_SIM_ID = "key_sim_id"
/**
 * Slot indexes are zero-based: the first SIM is 0, the second 1.
 */
const val SLOT_1 = 0
const val SLOT_2 = 1
const val NAME = "name"
const val NUMBER = "number"
const val DELAY_END_CALL = 2400L

const val ACTION_DISMISS = "com.taldabex.call.action.DISMISS"
const val ACTION_MESSAGE = "com.taldabex.call.action.MESSAGE"
const val ACTION_MUTE = "com.taldabex.call.action.MUTE"

const val ACTION_SET_SPEAKER = "action_set_speaker"
const val ACTION_HANG_UP = "com.taldabex.call.action.HANGUP"
const val ACTION_MISSED_CALL = "com.taldabex.call.action.MISSED_CALL"
