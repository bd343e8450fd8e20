/*
 * Passes each call-log read and delete straight to CallLogDao and adds no logic of its own.
 * Filtering by type and keyword happens in the dao.
 */
package com.torteren.call.ui.calllog.model

import android.net.Uri
import com.torteren.call.model.MyCallLog

 class CallLogRepository(private val dao: CallLogDao) {

     /**
      * Runs the provider query and the keyword filtering on the calling thread.
      */
     fun getCallLogs(filter: FilterCallLog): List<MyCallLog>{
         return dao.getCallLogs(filter)
     }

     fun getLastCallLog(): MyCallLog?{
         return dao.getLastCallLog()
     }

     fun getDetailCallLogs(number: String): List<MyCallLog>{
         return dao.getDetailCallLogs(number)
     }

     fun getDetailCallLogs(contactUri: Uri): List<MyCallLog>{
         return dao.getDetailCallLogs(contactUri)
     }
     
     fun deleteCallLog(id: Long): Int{
         return dao.deleteCallLog(id)
     }
     
     fun deleteCallLogs(ids: List<Long>): Int{
         return dao.deleteCallLogs(ids)
     }

 }
