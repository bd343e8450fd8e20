/*
 * Holds one call log entry that can stand for several calls: initKey builds grouping keys from the
 * day and type, addLogCount and addId grow its count and child id list, and the getters format its
 * date and duration for display. It is Parcelable, and the parcel constructor reads fields in the
 * same order writeToParcel writes them.
 */
package com.torteren.call.model

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.torteren.call.utils.DateTimeUtil
import com.taldabex.contactsandcall.R
import java.util.Calendar
import java.util.Locale

data class MyCallLog(
    val id: Long,
    val name: String,
    val number: String,
    var type: Int,
    var simID: Int,
    val timeInMillis: Long,
    val duration: Int,
    val lookupUri: String,
    var index: Int = 1,
    var childIds: MutableList<Long> = mutableListOf()
) : Parcelable {
    /**
     * These four are not parcelled, so a copy read from a parcel starts with them reset and needs
     * initKey again.
     */
    var isSelected = false
    var isAd = false
    /**
     * Set by initKey; equal for logs with the same name, number, day and type.
     */
    var key = ""
    var keyDay = ""

    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readLong(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readInt(),
        parcel.createLongArray()!!.toMutableList()
    )

    fun initKey() {
        // Uses the default time zone, so a call near midnight falls on the local day.
        Calendar.getInstance().apply {
            timeInMillis = this@MyCallLog.timeInMillis
            // DAY_OF_YEAR is not zero-padded, e.g. Feb 1 2024 gives "2024_32".
            keyDay = "${get(Calendar.YEAR)}_${get(Calendar.DAY_OF_YEAR)}"
            key = "${name}_${number}_${keyDay}_$type"
        }
    }

    fun addLogCount() {
        index++
    }

    fun addId(id: Long) {
        childIds.add(id)
    }

    fun getDateString(context: Context): String? {
        val currentCalendar = Calendar.getInstance()
        val currentYear = currentCalendar.get(Calendar.YEAR)
        val currentDay = currentCalendar.get(Calendar.DAY_OF_YEAR)

        val logCalendar = Calendar.getInstance()
        logCalendar.timeInMillis = timeInMillis
        val logYear = logCalendar.get(Calendar.YEAR)
        val logDay = logCalendar.get(Calendar.DAY_OF_YEAR)

        // Null for today; a call on Dec 31 seen on Jan 1 gets the "MMM d" date, since the years
        // differ.
        return if (logYear == currentYear && logDay == currentDay) {
            null
        } else if (logYear == currentYear && logDay == currentDay - 1) {
            context.getString(R.string.yesterday)
        } else {
            DateTimeUtil.formatDateTime(logCalendar.time, "MMM d", Locale.getDefault())
        }
    }

    fun getDurationStr(): String {
        // E.g. 3725 s gives 1, 2 and 5, shown as "01:02:05"; 125 s gives "2min 5s" without
        // padding.
        val hour = duration / 3600
        val minute = (duration - 3600 * hour) / 60
        val second = duration - 3600 * hour - 60 * minute
        return if (hour > 0) {
            "${getTimeStr(hour)}:${getTimeStr(minute)}:${getTimeStr(second)}"
        } else {
            "${minute}min ${second}s"
        }
    }

    private fun getTimeStr(value: Int): String {
        // Pads to two digits; values above 99 print in full.
        return if (value >= 10) value.toString() else "0$value"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(name)
        parcel.writeString(number)
        parcel.writeInt(type)
        parcel.writeInt(simID)
        parcel.writeLong(timeInMillis)
        parcel.writeInt(duration)
        parcel.writeString(lookupUri)
        parcel.writeInt(index)
        // childIds travel as a long array and come back as a new mutable list.
        parcel.writeLongArray(childIds.toLongArray())
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MyCallLog> {
        override fun createFromParcel(parcel: Parcel): MyCallLog {
            return MyCallLog(parcel)
        }

        override fun newArray(size: Int): Array<MyCallLog?> {
            return arrayOfNulls(size)
        }
    }
}
