/*
 * Supplies a ViewModelProvider with a call-log view model built on the given repository.
 */
package com.torteren.call.ui.calllog.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.torteren.call.ui.calllog.model.CallLogRepository

class CallLogViewModelFactory(private val repository: CallLogRepository) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Any requested class yields a CallLogViewModel.
        return CallLogViewModel(repository) as T
    }
}
