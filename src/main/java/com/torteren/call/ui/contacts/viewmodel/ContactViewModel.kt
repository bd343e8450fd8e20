/*
 * Serves contact lists to the UI as LiveData backed by a ContactRepository, running repository
 * work on the IO dispatcher. One ContactFilterLiveData drives two derived lists, and each filter
 * value it emits makes both re-query the repository. The delete methods are suspend calls that
 * return the repository's Int result.
 */
package com.torteren.call.ui.contacts.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import com.torteren.call.model.Contact
import com.torteren.call.model.ContactAccount
import com.torteren.call.ui.contacts.model.ContactFilterLiveData
import com.torteren.call.ui.contacts.model.ContactRepository
import com.torteren.call.ui.contacts.model.FilterContact
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ContactViewModel(private val repository: ContactRepository) : ViewModel() {

    private val filter = ContactFilterLiveData()
    /**
     * switchMap drops the previous query's LiveData on each new filter value, so a slower earlier
     * result cannot overwrite a newer one.
     */
    val contacts: LiveData<List<Contact>> = filter.switchMap(::searchOrFilter)

    /**
     * Reads the same filter as contacts but asks repository.filterContacts, so one search call
     * refreshes both lists.
     */
    private val filterContacts: LiveData<List<Contact>> = filter.switchMap(::filter)
    fun filterContacts(): LiveData<List<Contact>> {
        return filterContacts
    }

    /**
     * Each call builds a new LiveData, so every caller starts its own repository query.
     */
    fun getDuplicateContacts(): LiveData<List<Contact>> {
        return liveData(Dispatchers.IO) {
            val result = repository.getDuplicateContacts()
            emit(result)
        }
    }

    suspend fun deleteContact(id: String): Int {
        return withContext(Dispatchers.IO) {
            repository.deleteContact(id)
        }
    }

    suspend fun deleteContacts(ids: List<String>): Int {
        return withContext(Dispatchers.IO) {
            repository.deleteContacts(ids)
        }
    }

    fun search(keyword: String, account: ContactAccount = ContactAccount()) {
        filter.search(keyword, account)
        // The filter is updated first so that whatever call() publishes carries the new keyword
        // and account.
        filter.call()
    }

    private fun searchOrFilter(filter: FilterContact): LiveData<List<Contact>> {
        return liveData(Dispatchers.IO) {
            emit(repository.getContacts(filter))
        }
    }

    private fun filter(filter: FilterContact): LiveData<List<Contact>> {
        return liveData(Dispatchers.IO) {
            emit(repository.filterContacts(filter))
        }
    }
}
