// Stand-in for the BottomBar library (com.roughike.bottombar), which no served package offers in
// the form the app calls: a row of tabs read from a tab xml (@xml/menu_bottombar, or the one named
// by app:bb_tabXmlResource), each <tab> giving id, title and an optional icon. Selecting a tab,
// by tapping it or through selectTabAtPosition, reports its id to the OnTabSelectListener.
package com.roughike.bottombar

import android.content.Context
import android.content.res.XmlResourceParser
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import org.xmlpull.v1.XmlPullParser

class BottomBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private class Tab(val id: Int, val view: TextView)

    private val tabs = ArrayList<Tab>()
    private var listener: OnTabSelectListener? = null

    /** Position of the selected tab, or -1 before any tab was selected. */
    private var currentTabPosition = -1

    init {
        orientation = HORIZONTAL
        setBackgroundColor(themeColor(android.R.attr.colorPrimary, Color.DKGRAY))
        val a = context.obtainStyledAttributes(attrs, R.styleable.BottomBar)
        val xmlRes = a.getResourceId(R.styleable.BottomBar_bb_tabXmlResource, R.xml.menu_bottombar)
        a.recycle()
        readTabs(resources.getXml(xmlRes))
    }

    private fun themeColor(attr: Int, fallback: Int): Int {
        val value = TypedValue()
        return if (context.theme.resolveAttribute(attr, value, true) &&
            value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT
        ) value.data else fallback
    }

    private fun readTabs(parser: XmlResourceParser) {
        parser.use {
            while (it.next() != XmlPullParser.END_DOCUMENT) {
                if (it.eventType != XmlPullParser.START_TAG || it.name != "tab") continue
                val id = it.getAttributeResourceValue(null, "id", NO_ID)
                val titleRes = it.getAttributeResourceValue(null, "title", 0)
                val title = if (titleRes != 0) context.getString(titleRes) else it.getAttributeValue(null, "title")
                val icon = it.getAttributeResourceValue(null, "icon", 0)
                addTab(id, title ?: "", icon)
            }
        }
    }

    private fun addTab(id: Int, title: String, icon: Int) {
        val position = tabs.size
        val view = TextView(context).apply {
            text = title
            gravity = Gravity.CENTER
            setTextColor(Color.WHITE)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            val pad = (8 * resources.displayMetrics.density).toInt()
            setPadding(0, pad, 0, pad)
            if (icon != 0) setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0)
            isClickable = true
            setOnClickListener { selectTabAtPosition(position) }
        }
        addView(view, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        tabs.add(Tab(id, view))
        showSelection()
    }

    /** As the library does, the new listener hears the current tab at once (the first if none was selected). */
    fun setOnTabSelectListener(listener: OnTabSelectListener) {
        this.listener = listener
        if (tabs.isNotEmpty()) selectTabAtPosition(currentTabPosition.coerceAtLeast(0))
    }

    /** Selects the tab at [position] and reports its id; a position with no tab is ignored. */
    @JvmOverloads
    fun selectTabAtPosition(position: Int, animate: Boolean = false) {
        if (position !in tabs.indices) return
        currentTabPosition = position
        showSelection()
        listener?.onTabSelected(tabs[position].id)
    }

    private fun showSelection() {
        tabs.forEachIndexed { index, tab ->
            val selected = index == currentTabPosition
            tab.view.isSelected = selected
            tab.view.alpha = if (selected) 1f else 0.6f
            tab.view.setTypeface(null, if (selected) Typeface.BOLD else Typeface.NORMAL)
        }
    }
}
