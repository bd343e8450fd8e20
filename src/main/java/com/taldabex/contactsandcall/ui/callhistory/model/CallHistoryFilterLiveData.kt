/*
 * Holds one mutable filter whose setters change it silently; observers see it only when call()
 * publishes it as the value.
 */
package com.taldabex.contactsandcall.ui.callhistory.model

import androidx.lifecycle.LiveData

class CallHistoryFilterLiveData : LiveData<FilterCallHistory>() {
  private val filter by lazy { FilterCallHistory() }

  fun setType(type: Int) {
    filter.type = type
  }

  fun filter(name: String, number: String) {
    if (filter.name != name) {
      filter.name = name
    }
    if (filter.number != number) {
      filter.number = number
    }
  }

  /**
   * Resets type and name but keeps the number.
   */
  fun clear() {
    filter.type = 0
    filter.name = ""
  }

  fun call() {
    value = filter
  }
}
