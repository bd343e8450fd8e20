package com.taldabex.contactsandcall.ui.main

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.provider.CallLog
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import com.miguelcatalan.materialsearchview.MaterialSearchView
import com.mikhaellopez.ratebottomsheet.RateBottomSheet
import com.taldabex.contactsandcall.R
import com.taldabex.contactsandcall.billing.PremiumFragment
import com.taldabex.contactsandcall.billing.prefs.BillingPrefs
import com.taldabex.contactsandcall.ui.contacts.view.ContactFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import start.Phone
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val app = ApplicationProvider.getApplicationContext<android.app.Application>()

    @Before
    fun phone() {
        Phone.install()
        Phone.grantAll()
    }

    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    private fun start(intent: Intent = Intent(app, MainActivity::class.java)) =
        Robolectric.buildActivity(MainActivity::class.java, intent).setup().also { settle() }

    private val MainActivity.pager get() = findViewById<ViewPager2>(R.id.viewPager)

    /**
     * Clicks the bar's child view at that position, as a user's tap would, and then settles.
     */
    private fun MainActivity.tab(position: Int) {
        findViewById<ViewGroup>(R.id.bottomBar).getChildAt(position).performClick()
        settle()
    }

    private fun MainActivity.visibleMenu(): List<Int> {
        val menu = findViewById<Toolbar>(R.id.toolbar).menu
        // Hidden items are dropped, leaving only the actions the current tab exposes, in menu
        // order.
        return (0 until menu.size()).map { menu.getItem(it) }.filter { it.isVisible }.map { it.itemId }
    }

    @Test
    fun bottomBarShowsEachTabWithItsTitleAndMenuAndTheTabIsRestored() {
        val controller = start()
        val main = controller.get()
        // Tab 1's title is the first entry of the calls string array, not a single string.
        val titles = listOf(
            main.getString(R.string.favorites), main.resources.getStringArray(R.array.calls)[0],
            main.getString(R.string.contacts), main.getString(R.string.keypad), main.getString(R.string.settings)
        )
        val menus = listOf(
            listOf(R.id.action_add), listOf(R.id.action_search, R.id.action_filter),
            listOf(R.id.action_search, R.id.action_filter, R.id.action_add), emptyList(), emptyList()
        )
        for (position in 0..4) {
            main.tab(position)
            assertEquals(position, main.pager.currentItem)
            assertEquals(titles[position], main.supportActionBar!!.title)
            assertEquals(menus[position], main.visibleMenu())
        }
        // After a full teardown, a fresh start opens on tab 4, the last one selected, so the
        // chosen tab outlives the activity.
        controller.pause().stop().destroy()

        assertEquals(4, start().get().pager.currentItem)
    }

    /**
     * Depth-first search for the first EditText inside the search view's layout.
     */
    private fun editText(view: android.view.View): EditText? = view as? EditText
        ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { editText(g.getChildAt(it)) } }

    @Test
    fun searchGoesToTheCurrentPage() {
        val main = start().get()
        main.tab(2)
        // performIdentifierAction fires the search item as if the user had picked it from the
        // menu.
        main.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_search, 0)
        val search = main.findViewById<MaterialSearchView>(R.id.searchView)!!
        assertTrue(search.isSearchOpen)
        editText(search)!!.setText("Ana")
        settle()
        // The activity keeps the query and hands it to the current page, where the contacts list
        // narrows to one row.
        assertEquals("Ana", main.query)
        // f2 is the tag ViewPager2 gives the page at position 2.
        val contacts = main.supportFragmentManager.findFragmentByTag("f2") as ContactFragment
        val list = contacts.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvContacts)
        assertEquals(1, list.adapter!!.itemCount)
    }

    @Test
    fun backLeavesSelectionModeBeforeClosing() {
        val main = start().get()
        main.tab(2)
        val contacts = main.supportFragmentManager.findFragmentByTag("f2") as ContactFragment
        // With selection mode on, the first back press only leaves that mode; the second closes
        // the activity.
        contacts.setSelectedMode(true)
        main.onBackPressedDispatcher.onBackPressed()
        assertEquals(false, contacts.isSelectedMode())
        assertFalse(main.isFinishing)
        main.onBackPressedDispatcher.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    fun dialIntentOpensTheKeypadWithTheNumber() {
        // An ACTION_DIAL intent with a tel: URI opens page 3 and puts the number, + included, in
        // the keypad field.
        val main = start(Intent(Intent.ACTION_DIAL, Uri.parse("tel:+12025550101"))).get()
        assertEquals(3, main.pager.currentItem)
        val keypad = main.supportFragmentManager.findFragmentByTag("f3")!!.requireView()
        assertEquals("+12025550101", keypad.findViewById<EditText>(R.id.edtNumber).text.toString())
    }

    @Test
    fun missedCallActionOpensRecentsAndMarksMissedCallsSeen() {
        // The custom missed-call action opens the recents page, position 1.
        val main = start(Intent("com.taldabex.call.action.MISSED_CALL")).get()
        assertEquals(1, main.pager.currentItem)
        val unseen = "${CallLog.Calls.NEW} = 1 AND ${CallLog.Calls.TYPE} = ${CallLog.Calls.MISSED_TYPE}"
        // Polls up to 50 times, sleeping 20 ms and settling between tries, until no missed call is
        // still flagged new.
        repeat(50) {
            // use closes the cursor once it has been counted.
            if (app.contentResolver.query(CallLog.Calls.CONTENT_URI, null, unseen, null, null)!!.use { it.count } == 0) return
            Thread.sleep(20)
            settle()
        }
        throw AssertionError("missed calls still unseen")
    }

    @Test
    fun premiumSheetIsOfferedOnTheTenthLaunchWhileUnpaid() {
        // With the count preset to 8, the first start below counts as the ninth launch and shows
        // nothing. The second counts as the tenth and adds PremiumFragment.
        BillingPrefs.timesToLaunch = 8
        val ninth = start()
        assertNull(ninth.get().supportFragmentManager.findFragmentByTag("PremiumFragment"))
        ninth.pause().stop().destroy()
        // as? turns any other fragment type into null, so the assertion fails unless the tag holds
        // a PremiumFragment.
        assertNotNull(start().get().supportFragmentManager.findFragmentByTag("PremiumFragment") as? PremiumFragment)
    }

    @Test
    fun ratingSheetIsOfferedOnBackFromTheSecondLaunch() {
        val first = start()
        // On the first launch, back closes the activity at once and no rating sheet is added.
        first.get().onBackPressedDispatcher.onBackPressed()
        assertTrue(first.get().isFinishing)
        assertNull(first.get().supportFragmentManager.findFragmentByTag("RateBottomSheet"))
        first.pause().stop().destroy()

        val second = start().get()
        // From the second launch on, back shows RateBottomSheet instead, and the activity stays
        // open.
        second.onBackPressedDispatcher.onBackPressed()
        settle()
        assertNotNull(second.supportFragmentManager.findFragmentByTag("RateBottomSheet") as? RateBottomSheet)
        assertFalse(second.isFinishing)
    }
}
