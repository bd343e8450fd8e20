/*
 * Unpacks a FilterCallHistory into the DAO's type, name and number arguments and passes deletions
 * straight through, returning the DAO's counts unchanged.
 */
package com.taldabex.contactsandcall.ui.callhistory.model

import com.torteren.call.model.MyCallLog

class CallHistoryRepository(private val dao: CallHistoryDao) {
  fun getCallHistory(filter: FilterCallHistory): List<MyCallLog> {
    return dao.getCallHistory(filter.type, filter.name, filter.number)
  }

  fun deleteCallHistory(id: Long): Int {
    return dao.deleteCallLog(id)
  }

  fun deleteCallHistories(ids: List<Long>): Int {
    return dao.deleteCallLogs(ids)
  }
}
