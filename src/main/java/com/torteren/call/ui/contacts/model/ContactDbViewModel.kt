/*
 * Gives screens access to the local contact table, where favorites and blocked entries are rows
 * told apart by type. The fetch methods query the table and set LiveData. LiveData.setValue
 * requires the main thread, so they must be called there. The add, remove and lookup methods pass
 * the matching type to the repository.
 */
package com.torteren.call.ui.contacts.model

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.torteren.call.database.ContactDbRepository
import com.torteren.call.model.Contact
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Contact types in the contact DB: 0 = favorite, 1 = blocked
class ContactDbViewModel(application: Application) : AndroidViewModel(application) {
    internal val repository = ContactDbRepository(application)
    /**
     * The backing LiveData is created lazily on first access and has no value until a fetch method
     * runs.
     */
    private val mFavoriteContacts by lazy {
        MutableLiveData<List<Contact>>()
    }
    private val mBlockedContacts by lazy {
        MutableLiveData<List<Contact>>()
    }

    /**
     * This is exposed as MutableLiveData, so observers receive the same object the fetch methods
     * write to.
     */
    val favoriteContacts: MutableLiveData<List<Contact>>
        get() = mFavoriteContacts

    val blockedContacts: MutableLiveData<List<Contact>>
        get() = mBlockedContacts

    fun fetchFavoriteContacts() {
        mFavoriteContacts.value = repository.getContacts(Contact.TYPE_FAVORITE)
    }

    fun fetchBlockedContacts() {
        mBlockedContacts.value = repository.getContacts(Contact.TYPE_BLOCK)
    }

    fun addToFavorite(favorite: Contact): Long {
        // This sets the type on the caller's own Contact object before inserting it.
        favorite.type = Contact.TYPE_FAVORITE
        return repository.insertContact(favorite)
    }

    suspend fun block(contact: Contact): Long {
        return withContext(Dispatchers.IO) {
            // The passed contact's type is changed on the IO thread, and the caller sees that
            // change after the call returns.
            contact.type = Contact.TYPE_BLOCK
            repository.insertContact(contact)
        }
    }

    suspend fun removeFavorite(contact: Contact): Int {
        return withContext(Dispatchers.IO) {
            // This deletes by both id and type, so a blocked row for the same contact stays.
            repository.deleteContact(contact.id, Contact.TYPE_FAVORITE)
        }
    }

    suspend fun unblock(contact: Contact): Int {
        return withContext(Dispatchers.IO) {
            repository.deleteContact(contact.id, Contact.TYPE_BLOCK)
        }
    }

    suspend fun unblock(number: String): Int {
        return withContext(Dispatchers.IO) {
            // This matches the blocked row by number rather than by contact id.
            repository.deleteContactByNumber(number, Contact.TYPE_BLOCK)
        }
    }

    fun isContactFavorite(contactId: String?): Boolean {
        return repository.isContactExists(Contact.TYPE_FAVORITE, contactId)
    }

    fun isContactBlocked(contactId: String?): Boolean {
        return repository.isContactExists(Contact.TYPE_BLOCK, contactId)
    }

    /**
     * This checks by number and passes no type argument.
     */
    fun isNumberBlocked(number: String): Boolean {
        return repository.isBlocked(number)
    }
}
