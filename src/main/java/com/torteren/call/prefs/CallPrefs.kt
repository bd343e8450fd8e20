/*
 * Stores call settings (speaker, mute, default SIM slot) in a private SharedPreferences file. init
 * must run once before any property is read or written, because each accessor reads the lateinit
 * field directly. If it has not run, Kotlin throws UninitializedPropertyAccessException.
 */
package com.torteren.call.prefs

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.evdeno.admoblib.extensions.getStorageContext

@Suppress("MemberVisibilityCanBePrivate")
object CallPrefs {
    private val LOCK = Any()
    private const val CALL_PREFS_NAME = "call_saf_demo"
    private const val KEY_IS_SPEAKER = "is_speaker"
    private const val KEY_IS_MUTE = "is_mute"
    private const val KEY_DEFAULT_SIM_SLOT = "default_sim_slot"


    private lateinit var sharedPreferences: SharedPreferences

    /**
     * Only the first call assigns the preferences, since the field is set only when it is not yet
     * initialized; later calls do nothing.
     */
    fun init(context: Context) {
        if (!CallPrefs::sharedPreferences.isInitialized) {
            synchronized(LOCK) {
                sharedPreferences = context.getStorageContext(CALL_PREFS_NAME).getSharedPreferences(
                    CALL_PREFS_NAME, Context.MODE_PRIVATE
                )
            }
        }
    }

    var isSpeaker: Boolean
        set(value) {
        // The androidx edit extension applies changes asynchronously by default, so writes are not
        // committed before returning.
        sharedPreferences.edit {
            putBoolean(KEY_IS_SPEAKER, value)
        }
    }

        get() {
        return sharedPreferences.getBoolean(KEY_IS_SPEAKER, false)
    }

    var isMute: Boolean
        set(value) {
        sharedPreferences.edit {
            putBoolean(KEY_IS_MUTE, value)
        }
    }

        get() {
        return sharedPreferences.getBoolean(KEY_IS_MUTE, false)
    }

    var defaultSIMSlot: Int
        set(value) {
        sharedPreferences.edit {
            putInt(KEY_DEFAULT_SIM_SLOT, value)
        }
    }

        get() {
        // Returns -1 when no slot has been saved.
        return sharedPreferences.getInt(KEY_DEFAULT_SIM_SLOT, -1)
    }
}
