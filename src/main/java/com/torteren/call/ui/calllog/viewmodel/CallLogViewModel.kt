/*
 * Turns call-type and keyword choices into a list of call log entries loaded from the repository.
 * Each filter or search method edits the shared filter and then calls call(). Whenever the filter
 * emits, switchMap swaps in a fresh search. The delete and detail methods go straight to the
 * repository.
 */
package com.torteren.call.ui.calllog.viewmodel

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import com.torteren.call.model.MyCallLog
import com.torteren.call.ui.calllog.model.CallLogFilterLiveData
import com.torteren.call.ui.calllog.model.CallLogRepository
import com.torteren.call.ui.calllog.model.FilterCallLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CallLogViewModel(private val repository: CallLogRepository) : ViewModel() {
    private val filter = CallLogFilterLiveData()
    /**
     * Each filter emission cancels the previous source and starts a new query. Nothing loads until
     * callLogs has an active observer.
     */
    val callLogs: LiveData<List<MyCallLog>> = filter.switchMap { searchOrFilter(it) }

    /**
     * The builder runs once on the IO dispatcher when observed and emits a single list.
     */
    internal fun searchOrFilter(filter: FilterCallLog): LiveData<List<MyCallLog>> = liveData(Dispatchers.IO) {
        emit(repository.getCallLogs(filter))
    }

    fun filter(callType: Int) {
        filter.setType(callType)
        // The setters only edit the filter, so call() comes last in each method to trigger a
        // reload.
        filter.call()
    }

    fun filter(callType: Int, keyword: String) {
        filter.setType(callType)
        filter.search(keyword)
        filter.call()
    }

    fun search(keyword: String) {
        filter.search(keyword)
        filter.call()
    }

    /**
     * This runs on the caller's thread, unlike deleteCallLogs, which moves to the IO dispatcher.
     */
    fun deleteCallLog(id: Long): Int {
        return repository.deleteCallLog(id)
    }

    suspend fun deleteCallLogs(ids: List<Long>): Int {
        return withContext(Dispatchers.IO) {
            repository.deleteCallLogs(ids)
        }
    }

    fun getDetailCallLogs(number: String): List<MyCallLog> {
        return repository.getDetailCallLogs(number)
    }

    fun getDetailCallLogs(contactUri: Uri): List<MyCallLog> {
        return repository.getDetailCallLogs(contactUri)
    }

    fun getLastCallLog(): MyCallLog? {
        return repository.getLastCallLog()
    }
}
