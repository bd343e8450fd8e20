// Part of the RateBottomSheet stand-in (com.mikhaellopez.ratebottomsheet): what it keeps in
// preferences between launches.
package com.mikhaellopez.ratebottomsheet

import android.content.Context

internal class RatePrefs(context: Context) {
    private val prefs = context.applicationContext.getSharedPreferences("rate_bottom_sheet", Context.MODE_PRIVATE)

    var installDate: Long
        get() = prefs.getLong("install_date", 0L)
        set(value) = prefs.edit().putLong("install_date", value).apply()

    var launchTimes: Int
        get() = prefs.getInt("launch_times", 0)
        set(value) = prefs.edit().putInt("launch_times", value).apply()

    /** When "later" was last chosen, 0 if never. */
    var remindDate: Long
        get() = prefs.getLong("remind_date", 0L)
        set(value) = prefs.edit().putLong("remind_date", value).apply()

    /** False once the user rated or refused: the sheet is not shown again. */
    var showAgain: Boolean
        get() = prefs.getBoolean("show_again", true)
        set(value) = prefs.edit().putBoolean("show_again", value).apply()
}
