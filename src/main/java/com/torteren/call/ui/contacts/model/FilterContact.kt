package com.torteren.call.ui.contacts.model

import com.torteren.call.model.ContactAccount

/**
 * An empty account type stands for all accounts.
 */
class FilterContact(
    var searchKeyword: String = "",
    var account: ContactAccount = ContactAccount()
)
