/*
 * Gives ViewPager2 the intro pages, one IntroFragment for each position from 0 to SIZE - 1, with
 * the position used as the page index.
 */
package com.taldabex.contactsandcall.ui.intro

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class IntroPagerAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {
    override fun getItemCount(): Int = IntroFragment.SIZE
    override fun createFragment(position: Int): Fragment {
        return IntroFragment.newInstance(position)
    }
}
