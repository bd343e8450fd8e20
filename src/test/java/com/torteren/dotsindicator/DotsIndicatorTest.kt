/*
 * Checks that DotsIndicator, bound to a ViewPager2 with three pages, adds one child per page and
 * marks the current page with a wider dot. The wider dot moves when the pager moves, and the
 * others keep one equal width.
 */
package com.torteren.dotsindicator

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DotsIndicatorTest {
    @Test
    fun oneDotPerPageAndTheCurrentOneFollowsThePager() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val pager = ViewPager2(activity)
        pager.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            // Each page is a bare View; only the item count matters to the indicator.
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(View(parent.context)) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
            override fun getItemCount() = 3
        }
        val dots = DotsIndicator(activity)
        dots.setViewPager(pager)
        // Reads the layout width of each child's dot view, the only thing that tells the current
        // page apart.
        fun widths() = (0 until dots.childCount).map { dots.getChildAt(it).findViewById<View>(R.id.dot)!!.layoutParams.width }

        assertEquals(3, dots.childCount)
        assertTrue(widths()[0] > widths()[1])
        // Without smooth scrolling the page changes at once, so the widths can be read right
        // after.
        pager.setCurrentItem(2, false)
        val after = widths()
        assertTrue(after[2] > after[0] && after[0] == after[1])
    }
}
