/*
 * setViewPager registers a page callback and an adapter observer. Page changes only restyle the
 * existing dots through refreshDots, while adapter changes rebuild them through buildDots, which
 * then restyles. Both paths read the count and current page from the stored pager.
 */
package com.torteren.dotsindicator

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

/**
 * One dot (dot_layout) per page of a ViewPager2: the current page's dot in selectedDotColor and
 * dotsWidthFactor times wider, the others in dotsColor; in progressMode the dots of the pages
 * before it are marked too. Follows the pager's page changes.
 */
class DotsIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val dotsColor: Int
    private val selectedDotColor: Int
    private val dotsSize: Float
    private val dotsSpacing: Float
    private val dotsCornerRadius: Float
    private val dotsWidthFactor: Float
    private val progressMode: Boolean
    /**
     * Null until setViewPager; without it buildDots adds no dots and refreshDots returns at once.
     */
    private var pager: ViewPager2? = null

    private val pageCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) = refreshDots()
    }

    /**
     * Only events that can change the item count rebuild; moves and in-place item changes leave
     * the dots as they are.
     */
    private val dataObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() = buildDots()
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = buildDots()
        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = buildDots()
    }

    init {
        orientation = HORIZONTAL
        val density = resources.displayMetrics.density
        val array = context.obtainStyledAttributes(attrs, R.styleable.DotsIndicator)
        dotsColor = array.getColor(R.styleable.DotsIndicator_dotsColor, Color.LTGRAY)
        selectedDotColor = array.getColor(R.styleable.DotsIndicator_selectedDotColor, Color.DKGRAY)
        // Defaults are in dp scaled by density: at density 2 a dot is 16px with 8px spacing. The
        // corner radius defaults to half the size.
        dotsSize = array.getDimension(R.styleable.DotsIndicator_dotsSize, 8 * density)
        dotsSpacing = array.getDimension(R.styleable.DotsIndicator_dotsSpacing, 4 * density)
        dotsCornerRadius = array.getDimension(R.styleable.DotsIndicator_dotsCornerRadius, dotsSize / 2)
        // A factor below 1 is raised to 1, so the selected dot is never narrower than the rest.
        dotsWidthFactor = array.getFloat(R.styleable.DotsIndicator_dotsWidthFactor, 2.5f).coerceAtLeast(1f)
        progressMode = array.getBoolean(R.styleable.DotsIndicator_progressMode, false)
        array.recycle()
    }

    fun setViewPager(viewPager: ViewPager2) {
        pager?.let { old ->
            old.unregisterOnPageChangeCallback(pageCallback)
            old.adapter?.unregisterAdapterDataObserver(dataObserver)
        }
        pager = viewPager
        viewPager.registerOnPageChangeCallback(pageCallback)
        // Only the adapter set at this moment is observed; one attached to the pager later is not
        // watched.
        viewPager.adapter?.registerAdapterDataObserver(dataObserver)
        buildDots()
    }

    private fun buildDots() {
        removeAllViews()
        val count = pager?.adapter?.itemCount ?: 0
        repeat(count) { page ->
            val dotLayout = LayoutInflater.from(context).inflate(R.layout.dot_layout, this, false)
            // Each dot captures its own page, and setting currentItem fires onPageSelected, which
            // restyles the dots.
            dotLayout.setOnClickListener { pager?.currentItem = page }
            addView(dotLayout)
        }
        refreshDots()
    }

    private fun refreshDots() {
        val current = pager?.currentItem ?: return
        for (page in 0 until childCount) {
            // Each dot_layout must contain a view with id dot, or this throws.
            val dot = getChildAt(page).findViewById<View>(R.id.dot)!!
            val selected = page == current
            dot.layoutParams = (dot.layoutParams as MarginLayoutParams).apply {
                // With dotsSize 16px and factor 2.5 the selected dot is 40px wide and the others
                // 16px; toInt truncates fractions.
                width = (if (selected) dotsSize * dotsWidthFactor else dotsSize).toInt()
                height = dotsSize.toInt()
                setMargins(dotsSpacing.toInt(), 0, dotsSpacing.toInt(), 0)
            }
            (dot.background.mutate() as GradientDrawable).apply {
                cornerRadius = dotsCornerRadius
                // In progressMode with current page 2, dots 0 to 2 take selectedDotColor and later
                // ones dotsColor.
                setColor(if (selected || (progressMode && page < current)) selectedDotColor else dotsColor)
            }
        }
    }
}
