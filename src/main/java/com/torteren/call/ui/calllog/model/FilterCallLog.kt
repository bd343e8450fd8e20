package com.torteren.call.ui.calllog.model

/**
 * A type of 0 stands for every call type.
 */
class FilterCallLog(
    var type: Int = 0,
    var searchKeyword: String = ""
)
