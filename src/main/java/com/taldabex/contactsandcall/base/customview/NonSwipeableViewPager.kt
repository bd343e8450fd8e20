/*
 * A ViewPager that ignores touch paging unless enableSwipe is set. Its one-argument setCurrentItem
 * follows the smoothScroll flag.
 */
package com.taldabex.contactsandcall.base.customview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class NonSwipeableViewPager @JvmOverloads constructor(context: Context, attributes: AttributeSet? = null) : ViewPager(context, attributes) {
    var enableSwipe = false
    var smoothScroll = true

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // Returning false here and in onTouchEvent means the pager neither intercepts nor handles
        // touches, so child views still receive them.
        return if(enableSwipe) super.onInterceptTouchEvent(ev) else false
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        return if(enableSwipe) super.onTouchEvent(ev) else false
    }

    override fun setCurrentItem(item: Int) {
        super.setCurrentItem(item, smoothScroll)
    }
}
