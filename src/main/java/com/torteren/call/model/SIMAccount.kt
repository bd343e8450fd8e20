package com.torteren.call.model

import android.telecom.PhoneAccountHandle

/**
 * Pairs a telecom phone account handle with its numeric id, label and number.
 */
data class SIMAccount(
    val id: Int,
    val handle: PhoneAccountHandle,
    val label: String,
    val phoneNumber: String
)
