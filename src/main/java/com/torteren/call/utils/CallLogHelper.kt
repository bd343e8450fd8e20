/*
 * Reads the device call log through a ContentResolver, turns its rows into MyCallLog entries, and
 * deletes rows by id. Each reader checks the call-log permission first and returns an empty list
 * or null without it, then queries CallLog.Calls with a time window, newest first. Every row gets
 * a SIM id looked up from the available SIM labels and, when its cached name is blank, a name from
 * AppSettings.contactsNumbersMap. The list, last-call and missed-call readers fold rows with equal
 * keys into one entry with a count and an id list, while the two detail readers return one entry
 * per row.
 */
package com.torteren.call.utils

import android.content.ContentResolver
import android.net.Uri
import android.os.Build
import android.provider.CallLog
import com.torteren.call.extensions.getAvailableSIMCardLabels
import com.torteren.call.extensions.isCallLogPermissionGranted
import com.torteren.call.extensions.normalizePhoneNumber
import com.torteren.call.model.MyCallLog
import com.taldabex.contactsandcall.base.extensions.getAppContext
import com.taldabex.contactsandcall.base.prefs.AppSettings
import java.util.Calendar

object CallLogHelper {
    
    /**
     * Readers fetch columns by position, so the order here must stay fixed. Index 6 is the cached
     * lookup URI and index 7 the phone account id; both exist only on Lollipop and above, and
     * every read of them sits behind the same version check.
     */
    private val projection = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        arrayOf(
            CallLog.Calls._ID,
            CallLog.Calls.CACHED_NAME,
            CallLog.Calls.NUMBER,
            CallLog.Calls.TYPE,
            CallLog.Calls.DATE,
            CallLog.Calls.DURATION,
            CallLog.Calls.CACHED_LOOKUP_URI,
            CallLog.Calls.PHONE_ACCOUNT_ID
        )
    } else arrayOf(
        CallLog.Calls._ID,
        CallLog.Calls.CACHED_NAME,
        CallLog.Calls.NUMBER,
        CallLog.Calls.TYPE,
        CallLog.Calls.DATE,
        CallLog.Calls.DURATION
    )
    
    /**
     * Returns entries from the last two months, newest first, merged by key. A callType of 0
     * selects every type; any other value is matched against the TYPE column.
     */
    fun getCallLogs(resolver: ContentResolver, callType: Int): List<MyCallLog> {
        
        if (!getAppContext().isCallLogPermissionGranted()) {
            return emptyList()
        }
        
        // Each selection has its own placeholder count, and selectionArgs below follows the same
        // split. For callType 2 the arguments are [cutoff millis, "2"]; for callType 0 only the
        // cutoff is passed.
        val selection = if (callType == 0) "${CallLog.Calls.DATE} > ? " else "${CallLog.Calls.DATE} > ? AND ${CallLog.Calls.TYPE} = ? "
        
        val calendar = Calendar.getInstance()
        // The cutoff is the current time minus two calendar months, so the window follows month
        // lengths rather than a fixed number of days.
        calendar.add(Calendar.MONTH, -2)
        val selectionArgs = if (callType == 0) arrayOf(calendar.timeInMillis.toString()) else
            arrayOf(calendar.timeInMillis.toString(), callType.toString())
        val sortOrder = "${CallLog.Calls.DATE} DESC"
        
        // If query returns null, the whole read is skipped and the empty list is returned.
        val c = resolver.query(CallLog.Calls.CONTENT_URI, projection, selection, selectionArgs, sortOrder)
        
        val result = mutableListOf<MyCallLog>()
        
        // Maps each SIM label's phone account handle id to the label's own id, so the
        // PHONE_ACCOUNT_ID column can be turned into the app's SIM id.
        val subscriptionsMap = hashMapOf<String, Int>()
        
        getAppContext().getAvailableSIMCardLabels().forEach {
            
            subscriptionsMap[it.handle.id] = it.id
            
        }
        
        c?.let {
            
            // only entries of the same day are merged together
            var startIndex = 0
            
            // Rows arrive newest first, so startIndex marks where the current keyDay group begins
            // in result, and merge searches start there.
            while (c.moveToNext()) {
                
                val id = c.getLong(0)
                var name = c.getString(1) ?: ""
                val number = c.getString(2)
                val logType = c.getInt(3)
                val callTime = c.getLong(4)
                val callDuration = c.getInt(5)
                val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    c.getString(6) ?: ""
                else ""
                // A row whose account id matches no available SIM falls back to 1. Before Lollipop
                // the column is not queried and the id is 0.
                val simID = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    subscriptionsMap[c.getString(7)] ?: 1
                } else 0
                
                // Only a blank cached name triggers the fallback: the number is normalized and
                // looked up in contactsNumbersMap, and with no match the name stays empty.
                if (name.isEmpty()) {
                    
                    val key = number.normalizePhoneNumber()
                    if (AppSettings.contactsNumbersMap.containsKey(key)) {
                        name = AppSettings.contactsNumbersMap[key] ?: name
                    }
                }
                
                val log = MyCallLog(id, name, number, logType, simID, callTime, callDuration, uri)
                // initKey has to run before the merge loop, because the comparisons below read key
                // and keyDay.
                log.initKey()
                
                if (result.size == 0) {
                    result.add(log)
                } else {
                    var exist = false
                    // When an entry with the same key exists in the current group, its count goes
                    // up and the row's id is added to it. The row itself is not added.
                    for (i in startIndex until result.size) {
                        if (result[i].key == log.key) {
                            result[i].addLogCount()
                            result[i].addId(log.id)
                            exist = true
                            break
                        }
                    }
                    // The group boundary is tested against the last entry before the new row is
                    // added, so a new-day row lands at index startIndex and is the first entry
                    // searched for later rows. Example: rows with keyDay d1, d1, d2 leave
                    // startIndex at 0 after the second row. When the third row arrives, startIndex
                    // becomes the list size: 1 if the second row merged, 2 if it did not.
                    val last = result[result.size - 1]
                    if (log.keyDay != last.keyDay) {
                        startIndex = result.size
                    }
                    if (!exist) {
                        result.add(log)
                    }
                }
            }
            
            // The cursor is closed once the loop has read every row.
            c.close()
        }
        
        return result
    }
    
    /**
     * Returns the newest entry from the past day, or null when the permission is missing, the
     * query gives null or no row falls in the window. The same merge as in getCallLogs runs, but
     * result[0] is always the first row read, so merging can only change its count.
     */
    fun getLastCallLog(resolver: ContentResolver): MyCallLog? {
        
        val calendar = Calendar.getInstance()
        // The window is one day back from now.
        calendar.add(Calendar.DAY_OF_YEAR, -1)
        val selectionArgs = arrayOf(calendar.timeInMillis.toString())
        
        if (!getAppContext().isCallLogPermissionGranted()) {
            return null
        }
        val selection = "${CallLog.Calls.DATE} > ? "
        val sortOrder = "${CallLog.Calls.DATE} DESC"
        
        val c = resolver.query(CallLog.Calls.CONTENT_URI, projection, selection, selectionArgs, sortOrder)
        
        val result = mutableListOf<MyCallLog>()
        
        val subscriptionsMap = hashMapOf<String, Int>()
        
        getAppContext().getAvailableSIMCardLabels().forEach {
            
            subscriptionsMap[it.handle.id] = it.id
            
        }
        
        c?.let {
            
            // only entries of the same day are merged together
            var startIndex = 0
            
            while (c.moveToNext()) {
                
                val id = c.getLong(0)
                var name = c.getString(1) ?: ""
                val number = c.getString(2)
                val callType = c.getInt(3)
                val callTime = c.getLong(4)
                val callDuration = c.getInt(5)
                val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    c.getString(6) ?: ""
                else ""
                val simID = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    subscriptionsMap[c.getString(7)] ?: 1
                } else 0
                
                if (name.isEmpty()) {
                    
                    val key = number.normalizePhoneNumber()
                    if (AppSettings.contactsNumbersMap.containsKey(key)) {
                        name = AppSettings.contactsNumbersMap[key]!!
                    }
                }
                
                val log = MyCallLog(id, name, number, callType, simID, callTime, callDuration, uri)
                log.initKey()
                
                if (result.size == 0) {
                    result.add(log)
                } else {
                    var exist = false
                    for (i in startIndex until result.size) {
                        if (result[i].key == log.key) {
                            result[i].addLogCount()
                            result[i].addId(log.id)
                            exist = true
                            break
                        }
                    }
                    val last = result[result.size - 1]
                    if (log.keyDay != last.keyDay) {
                        startIndex = result.size
                    }
                    if (!exist) {
                        result.add(log)
                    }
                }
            }
            
            c.close()
        }
        
        
        // Rows are sorted by date descending, so the first entry is the most recent call.
        return if (result.size >= 1) result[0] else null
    }
    
    /**
     * Returns missed calls from the past hour that are not yet marked seen, merged like
     * getCallLogs. The list is empty when the permission is missing, the cursor is null or no such
     * call exists.
     */
    fun getCallMissed(resolver: ContentResolver): List<MyCallLog> {
        
        val result = mutableListOf<MyCallLog>()
        
        if (getAppContext().isCallLogPermissionGranted()) {
            
            val calendar = Calendar.getInstance()
            calendar.add(Calendar.HOUR_OF_DAY, -1)
            // The values are written straight into the selection, so no selection arguments are
            // passed. NEW = 1 keeps calls not yet marked seen, TYPE keeps only missed calls, and
            // the cutoff is a millisecond number.
            val selection = "${CallLog.Calls.NEW} = 1 AND ${CallLog.Calls.TYPE} = ${CallLog.Calls.MISSED_TYPE} " +
                "AND ${CallLog.Calls.DATE} > ${calendar.timeInMillis} "
            val sortOrder = "${CallLog.Calls.DATE} DESC"
            
            val c = resolver.query(CallLog.Calls.CONTENT_URI, projection, selection, null, sortOrder)
            
            c?.let {
                // Here the SIM map is built only once a cursor exists.
                val subscriptionsMap = hashMapOf<String, Int>()
                
                getAppContext().getAvailableSIMCardLabels().forEach {
                    
                    subscriptionsMap[it.handle.id] = it.id
                    
                }
                
                // only entries of the same day are merged together
                var startIndex = 0
                
                while (c.moveToNext()) {
                    
                    val id = c.getLong(0)
                    var name = c.getString(1) ?: ""
                    val number = c.getString(2)
                    val callType = c.getInt(3)
                    val callTime = c.getLong(4)
                    val callDuration = c.getInt(5)
                    val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                        c.getString(6) ?: ""
                    else ""
                    val simID = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // The lookup stays nullable here and falls back to 1 when the entry is
                        // constructed.
                        subscriptionsMap[c.getString(7)]
                    } else 0
                    
                    if (name.isEmpty()) {
                        
                        val key = number.normalizePhoneNumber()
                        
                        if (AppSettings.contactsNumbersMap.containsKey(key)) {
                            name = AppSettings.contactsNumbersMap[key]!!
                        }
                    }
                    
                    
                    val log = MyCallLog(id, name, number, callType, simID ?: 1, callTime, callDuration, uri)
                    log.initKey()
                    
                    if (result.size == 0) {
                        result.add(log)
                    } else {
                        var exist = false
                        for (i in startIndex until result.size) {
                            if (result[i].key == log.key) {
                                result[i].addLogCount()
                                result[i].addId(log.id)
                                exist = true
                                break
                            }
                        }
                        val last = result[result.size - 1]
                        if (log.keyDay != last.keyDay) {
                            startIndex = result.size
                        }
                        if (!exist) {
                            result.add(log)
                        }
                    }
                }
                
                c.close()
            }
        }
        
        return result
    }
    
    /**
     * Deletes every row whose _ID is in ids with one provider call and returns the deleted count,
     * or -1 if the call throws. Example: ids [5, 9] give the clause _id IN (?,?) with the
     * arguments ["5", "9"].
     */
    fun deleteCallLogs(resolver: ContentResolver, ids: List<Long>): Int {
        
        return try {
            // One placeholder per id keeps the ids as bound arguments rather than as text in the
            // clause.
            val where = "${CallLog.Calls._ID} IN (${ids.map { "?" }.joinToString(",")})"
            val args = ids.map { it.toString() }.toTypedArray()
            resolver.delete(CallLog.Calls.CONTENT_URI, where, args)
        } catch (e: Exception) {
            -1
        }
    }
    
    /**
     * Returns 0 when no row has that id and -1 when the provider call throws, so callers can tell
     * "nothing deleted" apart from a failure.
     */
    fun deleteCallLog(resolver: ContentResolver, id: Long): Int {
        
        return try {
            val where = "${CallLog.Calls._ID} = ?"
            val args = arrayOf(id.toString())
            resolver.delete(CallLog.Calls.CONTENT_URI, where, args)
        } catch (e: Exception) {
            -1
        }
    }
    
    /**
     * Returns every call of the last month whose cached lookup URI equals the string form of
     * contactUri, one entry per row, newest first. Unlike the merging readers, it does not call
     * initKey on the entries.
     */
    fun getDetailCallLogs(contentResolver: ContentResolver, contactUri: Uri): List<MyCallLog> {
        
        val result = mutableListOf<MyCallLog>()
        
        if (getAppContext().isCallLogPermissionGranted()) {
            val calendar = Calendar.getInstance()
            calendar.add(Calendar.MONTH, -1)
            
            // This is an exact string match, and rows with a null cached lookup URI never satisfy
            // it.
            val selection = "${CallLog.Calls.CACHED_LOOKUP_URI}=? AND ${CallLog.Calls.DATE} > ? "
            val selectionArgs = arrayOf(contactUri.toString(), calendar.timeInMillis.toString())
            val sortOrder = "${CallLog.Calls.DATE} DESC"
            
            val c = contentResolver.query(CallLog.Calls.CONTENT_URI, projection, selection, selectionArgs, sortOrder)
            
            c?.let {
                
                val subscriptionsMap = hashMapOf<String, Int>()
                
                getAppContext().getAvailableSIMCardLabels().forEach {
                    
                    subscriptionsMap[it.handle.id] = it.id
                    
                }
                
                while (c.moveToNext()) {
                    val id = c.getLong(0)
                    var name = c.getString(1) ?: ""
                    val number = c.getString(2)
                    val callType = c.getInt(3)
                    val callTime = c.getLong(4)
                    val callDuration = c.getInt(5)
                    val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                        c.getString(6) ?: ""
                    else ""
                    val simID = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        subscriptionsMap[c.getString(7)] ?: 1
                    } else 0
                    
                    if (name.isEmpty()) {
                        
                        val key = number.normalizePhoneNumber()
                        if (AppSettings.contactsNumbersMap.containsKey(key)) {
                            name = AppSettings.contactsNumbersMap[key]!!
                        }
                    }
                    
                    result.add(MyCallLog(id, name, number, callType, simID, callTime, callDuration, uri))
                }
                
                c.close()
            }
        }
        return result
    }
    
    /**
     * Works like getDetailCallLogs but selects rows whose NUMBER column exactly equals number. The
     * column is not read back, so every entry carries the given number, and the name fallback
     * normalizes that same string.
     */
    fun getDetailCallLogsByNumber(contentResolver: ContentResolver, number: String): List<MyCallLog> {
        
        val result = mutableListOf<MyCallLog>()
        
        if (getAppContext().isCallLogPermissionGranted()) {
            
            val calendar = Calendar.getInstance()
            calendar.add(Calendar.MONTH, -1)
            
            val selection = "${CallLog.Calls.NUMBER}=? AND ${CallLog.Calls.DATE} > ? "
            val selectionArgs = arrayOf(number, calendar.timeInMillis.toString())
            val sortOrder = "${CallLog.Calls.DATE} DESC"
            
            val c = contentResolver.query(CallLog.Calls.CONTENT_URI, projection, selection, selectionArgs, sortOrder)
            
            c?.let {
                
                val subscriptionsMap = hashMapOf<String, Int>()
                
                getAppContext().getAvailableSIMCardLabels().forEach {
                    
                    subscriptionsMap[it.handle.id] = it.id
                    
                }
                
                while (c.moveToNext()) {
                    val id = c.getLong(0)
                    var name = c.getString(1) ?: ""
                    val callType = c.getInt(3)
                    val callTime = c.getLong(4)
                    val callDuration = c.getInt(5)
                    val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                        c.getString(6) ?: ""
                    else ""
                    val simID = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        subscriptionsMap[c.getString(7)] ?: 1
                    } else 0
                    
                    if (name.isEmpty()) {
                        
                        val key = number.normalizePhoneNumber()
                        if (AppSettings.contactsNumbersMap.containsKey(key)) {
                            name = AppSettings.contactsNumbersMap[key]!!
                        }
                    }
                    
                    result.add(MyCallLog(id, name, number, callType, simID, callTime, callDuration, uri))
                }
                
                c.close()
            }
        }
        return result
    }
    
}
