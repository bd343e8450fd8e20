package com.taldabex.contactsandcall.ui.callhistory.model

/**
 * The calls of one person: by name, or by number when the name is empty.
 */
class FilterCallHistory(
  var type: Int = 0,
  var name: String = "",
  var number: String = ""
)
