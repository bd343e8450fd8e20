/*
 * Loads call history through a filter LiveData: each emission of CallHistoryFilterLiveData is
 * mapped by switchMap to a new liveData block that queries the repository on the IO dispatcher.
 * The two filter overloads set the type, and optionally name and number, before calling call(), so
 * the filter state is complete when call() runs. Deletions go straight to the repository; only the
 * list version moves the work onto IO.
 */
package com.taldabex.contactsandcall.ui.callhistory.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap

import com.torteren.call.model.MyCallLog
import com.taldabex.contactsandcall.ui.callhistory.model.CallHistoryFilterLiveData
import com.taldabex.contactsandcall.ui.callhistory.model.CallHistoryRepository
import com.taldabex.contactsandcall.ui.callhistory.model.FilterCallHistory

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CallHistoryViewModel(
    private val repository: CallHistoryRepository
) : ViewModel() {

    private val filter: CallHistoryFilterLiveData = CallHistoryFilterLiveData()

    /**
     * switchMap drops the previous source each time the filter emits, so a slower earlier query
     * cannot overwrite the result of a newer filter.
     */
    val callHistory = filter.switchMap {
        searchOrFilter(it)
    }

    fun filter(callType: Int) {
        filter.setType(callType)
        filter.call()
    }

    fun filter(callType: Int, name: String, number: String) {
        this.filter.setType(callType)
        this.filter.filter(
            name = name,
            number = number
        )
        this.filter.call()
    }

    /**
     * Runs on the caller's thread, unlike deleteCallHistories, which switches to Dispatchers.IO
     * itself.
     */
    fun deleteCallHistory(id: Long): Int {
        return repository.deleteCallHistory(id)
    }

    suspend fun deleteCallHistories(ids: List<Long>): Int {
        return withContext(Dispatchers.IO) {
            repository.deleteCallHistories(ids)
        }
    }

    /**
     * Each call builds a fresh one-shot LiveData that emits the repository result once, on IO,
     * when it becomes active.
     */
    private fun searchOrFilter(filter: FilterCallHistory): LiveData<List<MyCallLog>> {
        return liveData(Dispatchers.IO) {
            emit(repository.getCallHistory(filter))
        }
    }
}
