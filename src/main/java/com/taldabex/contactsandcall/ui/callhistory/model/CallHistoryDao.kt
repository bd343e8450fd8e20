/*
 * Reads call-log entries of one type through CallLogHelper, narrows them to one contact, and
 * passes deletions by id to the same helper.
 */
package com.taldabex.contactsandcall.ui.callhistory.model

import android.content.ContentResolver

import com.torteren.call.model.MyCallLog
import com.torteren.call.utils.CallLogHelper

class CallHistoryDao(private val resolver: ContentResolver) {
  fun getCallHistory(callType: Int, name: String, number: String): List<MyCallLog> {
    // An empty name switches matching to the number; both comparisons are exact.
    return if (name.isEmpty()) {
      CallLogHelper.getCallLogs(resolver, callType).filter { number == it.number }
    } else {
      CallLogHelper.getCallLogs(resolver, callType).filter { name == it.name }
    }
  }

  fun deleteCallLogs(ids: List<Long>): Int {
    return CallLogHelper.deleteCallLogs(resolver, ids)
  }

  fun deleteCallLog(id: Long): Int {
    return CallLogHelper.deleteCallLog(resolver, id)
  }
}
