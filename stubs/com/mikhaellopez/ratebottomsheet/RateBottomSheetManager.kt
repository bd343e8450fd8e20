// Stand-in for RateBottomSheet's manager (com.mikhaellopez.ratebottomsheet), which no served
// package offers in the form the app calls: holds the conditions for showing the rating sheet, and
// monitor() records the install time (once) and counts each launch in preferences.
package com.mikhaellopez.ratebottomsheet

import android.content.Context

class RateBottomSheetManager(context: Context) {

    private val prefs = RatePrefs(context)

    fun setInstallDays(days: Int) = apply { installDays = days }

    fun setLaunchTimes(times: Int) = apply { launchTimes = times }

    fun setRemindInterval(days: Int) = apply { remindInterval = days }

    fun setShowAskBottomSheet(show: Boolean) = apply { showAskBottomSheet = show }

    fun setShowLaterButton(show: Boolean) = apply { showLaterButton = show }

    fun setShowCloseButtonIcon(show: Boolean) = apply { showCloseButtonIcon = show }

    fun monitor() {
        if (prefs.installDate == 0L) prefs.installDate = System.currentTimeMillis()
        prefs.launchTimes = prefs.launchTimes + 1
    }

    internal companion object {
        var installDays = 10
        var launchTimes = 10
        var remindInterval = 1
        var showAskBottomSheet = true
        var showLaterButton = true
        var showCloseButtonIcon = false
    }
}
