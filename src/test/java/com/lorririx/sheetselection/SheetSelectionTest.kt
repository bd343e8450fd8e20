/*
 * Tests the SheetSelection bottom sheet built through its Builder. Rows show item titles, with a
 * check mark on the selected position. Tapping a row reports the item with its position in the
 * full list and closes the sheet. The search box filters rows ignoring case, and shows a single
 * "No results" row when nothing matches.
 */
package com.lorririx.sheetselection

import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SheetSelectionTest {
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    private val items = listOf(
        SheetSelectionItem("1", "All calls"),
        SheetSelectionItem("2", "Missed calls"),
        SheetSelectionItem("3", "Incoming calls")
    )
    /**
     * Overwritten by every row tap and null until the first one, so each assertion sees the latest
     * click.
     */
    private var clicked: Pair<SheetSelectionItem, Int>? = null

    /**
     * selectedPosition(1) marks "Missed calls", and every test passes the same three items.
     */
    private fun show(search: Boolean) = SheetSelection.Builder(activity)
        .title("Filter calls")
        .items(items)
        .selectedPosition(1)
        .showDraggedIndicator(true)
        .searchEnabled(search)
        .onItemClickListener { item, position -> clicked = item to position }
        .show()

    /**
     * The RecyclerView binds no view holders until it is measured and laid out, so
     * findViewHolderForAdapterPosition would return null without these steps.
     */
    private fun rows(sheet: SheetSelection): List<TextView> {
        shadowOf(Looper.getMainLooper()).idle()
        val list = sheet.findViewById<RecyclerView>(R.id.recyclerViewSelectionItems)!!
        // Zero for both specs means UNSPECIFIED, so the list measures at its own size.
        list.measure(0, 0)
        // A 1000 by 2000 frame leaves room for all three rows to be bound at once.
        list.layout(0, 0, 1000, 2000)
        // Each row's itemView is cast to a TextView, and the mapping fails if any row is not one.
        return (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView as TextView }
    }

    @Test
    fun rowTapReportsItemAndPositionAndCloses() {
        val sheet = show(search = false)
        val rows = rows(sheet)
        assertEquals(listOf("All calls", "Missed calls", "Incoming calls"), rows.map { it.text.toString() })
        // The selected row carries the check mark at its end.
        assertNotNull(rows[1].compoundDrawablesRelative[2])
        // Index 2 of the relative drawables is the end slot (start, top, end, bottom); unselected
        // rows leave it empty.
        assertNull(rows[2].compoundDrawablesRelative[2])

        rows[2].performClick()
        // Position 2 is the index of "Incoming calls" in items.
        assertEquals(items[2] to 2, clicked)
        assertFalse(sheet.isShowing)
    }

    @Test
    fun searchNarrowsTheRowsAndKeepsTheirPositions() {
        val sheet = show(search = true)
        val searchView = sheet.findViewById<SearchView>(R.id.searchView)!!

        searchView.setQuery("INCOMING", false)
        val found = rows(sheet)
        // "INCOMING" matches "Incoming calls", so the match ignores case.
        assertEquals(listOf("Incoming calls"), found.map { it.text.toString() })
        found[0].performClick()
        // The filtered row sits at adapter position 0 but still reports 2, its position in the
        // unfiltered list.
        assertEquals(items[2] to 2, clicked)

        // A fresh sheet is shown because the tap above closed the first one.
        val again = show(search = true)
        again.findViewById<SearchView>(R.id.searchView)!!.setQuery("voicemail", false)
        assertEquals(listOf("No results"), rows(again).map { it.text.toString() })
    }
}
