// Stand-in for the BottomBar library's tab listener (com.roughike.bottombar): told the id of each
// tab that is selected.
package com.roughike.bottombar

fun interface OnTabSelectListener {
    fun onTabSelected(tabId: Int)
}
