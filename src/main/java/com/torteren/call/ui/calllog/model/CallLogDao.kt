/*
 * Reads and deletes call-log entries through CallLogHelper with the given ContentResolver.
 * getCallLogs fetches entries for the filter's type, then filters by keyword in memory: a name
 * matches if it contains the accent-stripped keyword in any case, and a number matches only if it
 * contains the keyword exactly.
 */
package com.torteren.call.ui.calllog.model

import android.content.ContentResolver
import android.net.Uri
import com.torteren.call.extensions.removeAccent
import com.torteren.call.model.MyCallLog
import com.torteren.call.utils.CallLogHelper

class CallLogDao(private val resolver: ContentResolver) {

    fun getCallLogs(filter: FilterCallLog): List<MyCallLog> {
        val callLogs = CallLogHelper.getCallLogs(resolver,filter.type)
        val result = mutableListOf<MyCallLog>()
        callLogs.forEach {
            // Only the keyword has its accents removed, not the names. An empty keyword keeps
            // every entry.
            val keySearch = filter.searchKeyword.removeAccent()
            if(keySearch.isNotEmpty()){
                val matches = it.name.lowercase().contains(keySearch.lowercase())
                        || it.number.contains(keySearch)
                if (matches){
                    result.add(it)
                }
            }else{
                result.add(it)
            }
        }
        return result
    }

    fun getLastCallLog(): MyCallLog?{
        return CallLogHelper.getLastCallLog(resolver)
    }

    fun getDetailCallLogs(number: String): List<MyCallLog>{
        return CallLogHelper.getDetailCallLogsByNumber(resolver,number)
    }

    fun getDetailCallLogs(contactUri: Uri): List<MyCallLog>{
        return CallLogHelper.getDetailCallLogs(resolver,contactUri)
    }
    
    fun deleteCallLogs(ids: List<Long>): Int{
        return CallLogHelper.deleteCallLogs(resolver,ids)
    }
    
    fun deleteCallLog(id: Long): Int{ 
        return CallLogHelper.deleteCallLog(resolver,id)
    }
}
