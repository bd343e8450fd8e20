/*
 * Maps the five main tabs to their fragments for ViewPager2, using the TAB_ constants as page
 * positions, so position 1 shows the call log.
 */
package com.taldabex.contactsandcall.ui.main

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.taldabex.contactsandcall.ui.calllog.view.CallLogFragment
import com.taldabex.contactsandcall.ui.contacts.view.ContactFragment
import com.taldabex.contactsandcall.ui.favorite.view.FavoritesFragment
import com.taldabex.contactsandcall.ui.keypad.view.KeypadFragment
import com.taldabex.contactsandcall.ui.settings.SettingsFragment

class TabPagerAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {
    companion object {
        const val TAB_FAVORITES = 0
        const val TAB_RECENTS = 1
        const val TAB_CONTACTS = 2
        const val TAB_KEYPAD = 3
        const val TAB_SETTINGS = 4
    }

    /**
     * This fixed count must stay in step with the constants 0 to 4, so adding a tab means changing
     * both.
     */
    override fun getItemCount(): Int = 5

    /**
     * Each call builds a new fragment, and any position outside 0..4, which this count never
     * requests, falls back to settings.
     */
    override fun createFragment(position: Int): Fragment = when (position) {
        TAB_FAVORITES -> FavoritesFragment.newInstance()
        TAB_RECENTS -> CallLogFragment.newInstance()
        TAB_CONTACTS -> ContactFragment.newInstance()
        TAB_KEYPAD -> KeypadFragment.newInstance()
        TAB_SETTINGS -> SettingsFragment.newInstance()
        else -> SettingsFragment.newInstance()
    }
}
