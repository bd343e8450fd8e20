/*
 * Holds one contact both as a Room row keyed by id and type and as a Parcelable passed between
 * components; the parcel constructor and writeToParcel must keep the same field order, and sorting
 * goes by id alone.
 */
package com.torteren.call.model

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.Ignore

/**
 * Also the row of the favourite and blocked table: one id may stand once per type.
 */
@Entity(tableName = "contacts", primaryKeys = ["id", "type"])
class Contact : Parcelable, Comparable<Contact> {
    var id = ""
    /**
     * UI selection state only; Room does not store it.
     */
    @Ignore
    var isSelected = false
    /**
     * Either TYPE_FAVORITE or TYPE_BLOCK from the companion; together with id it forms the key.
     */
    var type = 0
    var photoUri = ""
    var name = ""
    var number = ""
    var lookupKey = ""
    var accountType = ""
    var accountName = ""
    var updateTime = 0L

    constructor()

    @Ignore
    constructor(id: String, name: String, number: String, photoUri: String?, lookupKey: String) {
        this.id = id
        this.photoUri = photoUri ?: ""
        this.name = name
        this.number = number
        this.lookupKey = lookupKey
        // Seconds since the epoch, not milliseconds.
        updateTime = System.currentTimeMillis() / 1000
    }

    @Ignore
    constructor(parcel: Parcel) : this() {
        // Reads in the exact order writeToParcel writes; a null string throws here.
        id = parcel.readString()!!
        photoUri = parcel.readString()!!
        name = parcel.readString()!!
        number = parcel.readString()!!
        lookupKey = parcel.readString()!!
        updateTime = parcel.readLong()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(photoUri)
        parcel.writeString(name)
        parcel.writeString(number)
        parcel.writeString(lookupKey)
        parcel.writeLong(updateTime)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Contact> {
        const val TYPE_FAVORITE = 0
        const val TYPE_BLOCK = 1

        override fun createFromParcel(parcel: Parcel): Contact {
            return Contact(parcel)
        }

        override fun newArray(size: Int): Array<Contact?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Falls back to the number when no name is set, e.g. name "" and number "123" gives "123".
     */
    val nameTitle: String get() {
        return name.ifEmpty { number }
    }

    override fun compareTo(other: Contact): Int {
        return this.id.compareTo(other.id)
    }
}
