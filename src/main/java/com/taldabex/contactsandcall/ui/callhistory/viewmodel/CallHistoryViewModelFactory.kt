/*
 * Lets a ViewModelProvider build the call-history view model with a repository argument.
 */
package com.taldabex.contactsandcall.ui.callhistory.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.taldabex.contactsandcall.ui.callhistory.model.CallHistoryRepository

class CallHistoryViewModelFactory(
    private val repository: CallHistoryRepository
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is not checked: each request gets a new CallHistoryViewModel cast to T.
        return CallHistoryViewModel(repository) as T
    }
}
