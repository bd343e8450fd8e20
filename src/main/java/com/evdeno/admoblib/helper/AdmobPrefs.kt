/*
 * Persists a click counter, a click threshold and the last ad-show time, and decides from them
 * when an ad may be shown. init must run before any property is read or written, because every
 * accessor uses the lateinit preferences field. resetShowAds draws a new threshold, stamps the
 * current time and zeroes the counter, and checkShowAds then compares against these values.
 */
package com.evdeno.admoblib.helper

import android.content.Context
import android.content.SharedPreferences

import androidx.core.content.edit

import com.evdeno.admoblib.extensions.getStorageContext

import java.util.Random

object AdmobPrefs {

    private const val ADMOB_PREFS_NAME = "admob_saf_demo"
    private val LOCK = Any()
    private lateinit var sharedPreferences: SharedPreferences
    private const val KEY_CLICKED_COUNT = "clicked_count"
    private const val KEY_NUMBER_OF_CLICK_TO_SHOW_ADS = "number_of_click_to_show_ads"
    private const val KEY_LAST_TIME_SHOW_ADS = "last_time_show_ads"

    fun init(context: Context) {
        if (!this::sharedPreferences.isInitialized) {
            synchronized(LOCK) {
                sharedPreferences =
                    context.getStorageContext(ADMOB_PREFS_NAME).getSharedPreferences(
                        ADMOB_PREFS_NAME,
                        Context.MODE_PRIVATE
                    )
            }
        }
    }

    var clickedCount: Int
        get() = sharedPreferences.getInt(KEY_CLICKED_COUNT, 1)
        set(value) = sharedPreferences.edit {
            putInt(KEY_CLICKED_COUNT, value)
        }

    private var numberOfClickToShowAdmob: Int
        get() = sharedPreferences.getInt(KEY_NUMBER_OF_CLICK_TO_SHOW_ADS, 7)
        set(value) = sharedPreferences.edit {
            putInt(KEY_NUMBER_OF_CLICK_TO_SHOW_ADS, value)
        }

    /**
     * With the default of 1 ms, elapsed time is huge until the first reset, so only the click
     * count matters.
     */
    private var lastTimeShowAdmob: Long
        get() = sharedPreferences.getLong(KEY_LAST_TIME_SHOW_ADS, 1)
        set(value) = sharedPreferences.edit {
            putLong(KEY_LAST_TIME_SHOW_ADS, value)
        }

    fun resetShowAds() {

        // When exactly 7 clicks were counted, 1 or 2 is subtracted, giving 5 or 6; otherwise 0 to
        // 2 is subtracted, giving 5 to 7.
        numberOfClickToShowAdmob =
            7 - if (clickedCount == 7) {
                Random().nextInt(2) + 1
            } else {
                Random().nextInt(3)
            }
        lastTimeShowAdmob = System.currentTimeMillis()
        clickedCount = 0
    }

    /**
     * With a threshold of 6, 6 clicks and a last show 9,000 ms ago, this returns true; at exactly
     * 8,000 ms it returns false, because the comparison is strict.
     */
    fun checkShowAds(): Boolean =
        (System.currentTimeMillis() - lastTimeShowAdmob).let { elapsed ->
            clickedCount >= numberOfClickToShowAdmob && elapsed > 8_000
        }


}
