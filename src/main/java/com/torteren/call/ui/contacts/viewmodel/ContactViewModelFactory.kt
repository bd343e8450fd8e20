/*
 * Hands a ViewModelProvider a contact view model wired to the given repository.
 */
package com.torteren.call.ui.contacts.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.torteren.call.ui.contacts.model.ContactRepository

class ContactViewModelFactory(private val repository: ContactRepository) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The requested modelClass is ignored; a ContactViewModel is always returned.
        return ContactViewModel(repository) as T
    }
}
