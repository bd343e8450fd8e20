package com.taldabex.contactsandcall.base.prefs

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.evdeno.admoblib.extensions.getStorageContext
import com.torteren.call.model.ContactAccount

/**
 * Every accessor needs init() to have run first, because sharedPreferences is lateinit and any get
 * or set before that throws UninitializedPropertyAccessException.
 */
object AppSettings {

    private const val APP_SETTINGS_PREFS_NAME = "simple_saf_demo"

    private const val CALL_TYPE = "call_type"

    private const val CONTACT_ACCOUNT="contact_account"
    private const val CONTACT_ACCOUNTS="contact_accounts"

    private const val TAB_INDEX = "tab_index"
    private const val THEME_INDEX = "theme_index"

    private const val CONTACTS_NUMBER_MAP = "contacts_number_map"

    private lateinit var sharedPreferences: SharedPreferences
    private val LOCK = Any()

    /**
     * Initialize the AppSettings object with the given context.
     *
     * @param context the context used to access the SharedPreferences
     */
    fun init(context: Context) {
        // Only the first call opens the preferences; later calls, even with another context, leave
        // them unchanged.
        if (!::sharedPreferences.isInitialized) {
            synchronized(LOCK) {
                sharedPreferences =
                    context.getStorageContext(APP_SETTINGS_PREFS_NAME).getSharedPreferences(APP_SETTINGS_PREFS_NAME, Context.MODE_PRIVATE)
            }
        }
    }

    /**
     * Sets the call type for the application.
     *
     * @param value the call type value to set.
     */
    fun setCallType(value: Int) {
        // The core-ktx edit block applies asynchronously by default, so the value is readable at
        // once but may reach disk later.
        sharedPreferences.edit {
            putInt(CALL_TYPE, value)
        }
    }

    /**
     * Retrieves the call type for the application.
     *
     * @return The call type as an integer value. Returns 0 by default if not previously set.
     */
    fun getCallType(): Int {
        return sharedPreferences.getInt(CALL_TYPE, 0)
    }

    /**
     * Sets the contact account value.
     *
     * @param value The contact account object to be set.
     */
    var contactAccount: ContactAccount
        set(value) {
        sharedPreferences.edit {
            putString(CONTACT_ACCOUNT, Gson().toJson(value))
        }
    }

    /**
     * Returns the stored contact account, or an empty [ContactAccount] if none is saved.
     */
        get() {
        val json = sharedPreferences.getString(CONTACT_ACCOUNT, "")
        // A missing key and an empty string both give a default ContactAccount(); any other text
        // goes to Gson, which throws JsonSyntaxException on malformed JSON.
        if (json.isNullOrEmpty()) {
            return ContactAccount()
        }
        return Gson().fromJson(json, object : TypeToken<ContactAccount>() {}.type)
    }

    /**
     * Sets the contact accounts value.
     *
     * @param value The list of contact accounts to be set.
     */
    var contactAccounts: List<ContactAccount>
        set(value) {
        sharedPreferences.edit {
            putString(CONTACT_ACCOUNTS, Gson().toJson(value))
        }
    }

    /**
     * Returns the stored list of contact accounts.
     *
     * @return List of [ContactAccount], or an empty list if none is saved
     */
        get() {
        val accounts = sharedPreferences.getString(CONTACT_ACCOUNTS, "")
        if (accounts.isNullOrEmpty()) return emptyList()
        // The TypeToken keeps the element type, so Gson builds ContactAccount items instead of
        // generic maps.
        return Gson().fromJson(accounts, object : TypeToken<List<ContactAccount>>() {}.type)
    }

    /**
     * Sets the tab index value.
     *
     * @param value the tab index value to be set.
     */
    var tabIndex: Int
        set(value) {
        sharedPreferences.edit {
            putInt(TAB_INDEX, value)
        }
    }

    /**
     * Returns the tab index of the preferences.
     *
     * @return The index of the tab as stored in the preferences, 1 by default.
     */
        get() {
        // Unlike the other integer settings, this one defaults to 1, not 0.
        return sharedPreferences.getInt(TAB_INDEX, 1)
    }

    /**
     * Sets the theme index value in the shared preferences.
     *
     * @param value The theme index value to be set.
     */
    fun setThemeIndex(value: Int) {
        sharedPreferences.edit {
            putInt(THEME_INDEX, value)
        }
    }

    /**
     * Returns the index of the theme stored in the SharedPreferences.
     * By default, returns 0 if the theme index is not set.
     *
     * @return The index of the theme saved in SharedPreferences.
     */
    fun getThemeIndex(): Int {
        return sharedPreferences.getInt(THEME_INDEX, 0)
    }

    /**
     * Sets the value of the contacts-numbers map in SharedPreferences.
     *
     * @param value The HashMap containing the contacts-numbers mapping to be stored.
     */
    var contactsNumbersMap: HashMap<String, String>
        set(value) {
        sharedPreferences.edit {
            // The whole map is stored as one JSON string, so each call replaces all previously
            // saved entries.
            putString(CONTACTS_NUMBER_MAP, Gson().toJson(value))
        }
    }

    /**
     * Retrieves the contacts-numbers map stored in SharedPreferences.
     *
     * @return The stored map, or an empty map if no data is found.
     */
        get() {
        val json = sharedPreferences.getString(CONTACTS_NUMBER_MAP, "")
        if (json.isNullOrEmpty()) return HashMap()
        return Gson().fromJson(
            json,
            object : TypeToken<HashMap<String, String>>() {}.type
        )
    }


}
