/*
 * A parcelable key/value pair with an optional icon. Its fields are written in a fixed order and
 * read back in the same order.
 */
package com.lorririx.sheetselection

import android.os.Parcel
import android.os.Parcelable

internal data class SheetSelectionItem(
    val key: String,
    val value: String,
    val icon: Int? = null
) : Parcelable {
  /**
   * A null key or value read from the parcel throws here. An icon written as null comes back as
   * null.
   */
  constructor(parcel: Parcel) : this(
      parcel.readString()!!,
      parcel.readString()!!,
      parcel.readValue(Int::class.java.classLoader) as? Int
  )

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(key)
    parcel.writeString(value)
    // writeValue keeps a null icon through the round trip, where writeInt could not.
    parcel.writeValue(icon)
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<SheetSelectionItem> {
    override fun createFromParcel(parcel: Parcel): SheetSelectionItem {
      return SheetSelectionItem(parcel)
    }

    override fun newArray(size: Int): Array<SheetSelectionItem?> {
      return arrayOfNulls(size)
    }
  }
}
