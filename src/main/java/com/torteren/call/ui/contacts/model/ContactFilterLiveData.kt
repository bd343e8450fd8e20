/*
 * Holds one FilterContact that is edited in place. search() and clear() change it silently.
 * Observers are notified only when call() republishes that same instance.
 */
package com.torteren.call.ui.contacts.model

import androidx.lifecycle.LiveData
import com.torteren.call.model.ContactAccount

class ContactFilterLiveData : LiveData<FilterContact>() {
    private val filter by lazy { FilterContact() }

    fun search(keyword: String, account: ContactAccount) {
        if (filter.searchKeyword != keyword) {
            filter.searchKeyword = keyword
        }
        filter.account = account
    }

    fun clear() {
        filter.searchKeyword = ""
    }

    fun call() {
        value = filter
    }
}
