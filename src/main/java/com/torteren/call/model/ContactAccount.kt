package com.torteren.call.model

import com.google.gson.annotations.SerializedName

/**
 * Pairs an account type and name, read and written by Gson under snake_case keys.
 */
class ContactAccount(
    @SerializedName("account_type") val accountType: String = "",
    @SerializedName("account_name") val accountName: String = ""
)
