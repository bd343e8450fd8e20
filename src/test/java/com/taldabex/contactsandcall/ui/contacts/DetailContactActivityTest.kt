/*
 * Drives the contact detail screen for one seeded contact from start to finish. Bob is loaded
 * through the same helper the app uses to read phone contacts and passed in the launching intent
 * under "key_contact". The test then taps the favourite, block and delete actions, checking both
 * the labels on screen and the local favourite and blocked store. Deletion goes through a
 * confirmation dialog and ends with the screen finishing and the phone's contact list shrinking by
 * one.
 */
package com.taldabex.contactsandcall.ui.contacts

import android.content.Intent
import android.view.View
import android.widget.TextView
import cn.pedant.SweetAlert.R as SweetR
import com.taldabex.contactsandcall.R
import com.taldabex.contactsandcall.ui.contactdetail.DetailContactActivity
import com.taldabex.contactsandcall.ui.contacts.ContactsTestSeed.app
import com.taldabex.contactsandcall.ui.contacts.ContactsTestSeed.idleUntil
import com.taldabex.contactsandcall.ui.contacts.ContactsTestSeed.seed
import com.torteren.call.model.ContactAccount
import com.torteren.call.ui.contacts.model.ContactDbViewModel
import com.torteren.call.utils.ContactHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class DetailContactActivityTest {
    @Test
    fun favouriteAndBlockToggleThenDeleteRemovesTheContact() {
        seed()
        // The empty ContactAccount() filter still returns the work-account contact Cy, as the
        // check after deletion shows, so it takes contacts from every account.
        val bob = ContactHelper.getPhoneContacts(app.contentResolver, ContactAccount()).first { it.name == "Bob" }
        val intent = Intent(app, DetailContactActivity::class.java).putExtra("key_contact", bob)
        val activity = Robolectric.buildActivity(DetailContactActivity::class.java, intent).setup().get()
        val db = ContactDbViewModel(app)
        val blockStatus = activity.findViewById<TextView>(R.id.tvBlockStatus)!!
        assertEquals("Bob", activity.findViewById<TextView>(R.id.tvName)!!.text.toString())

        activity.findViewById<View>(R.id.menuAddFavorites)!!.performClick()
        // No idling comes before these two checks, so both the store write and the new label must
        // be in place by the time performClick returns.
        assertTrue(db.isContactFavorite(bob.id))
        assertEquals(activity.getString(R.string.remove_favorite), activity.findViewById<TextView>(R.id.tvFavoriteStatus)!!.text.toString())
        // The block label is filled in off the main thread, so the test waits for the unblocked
        // label first and the toggle starts from a known state.
        idleUntil { blockStatus.text.toString() == activity.getString(R.string.block) }
        activity.findViewById<View>(R.id.menuBlock)!!.performClick()
        idleUntil { blockStatus.text.toString() == activity.getString(R.string.unblock) }
        assertTrue(db.isContactBlocked(bob.id))

        activity.findViewById<View>(R.id.menuDelete)!!.performClick()
        // The latest dialog is the SweetAlert confirmation that the delete action opened; deletion
        // happens only through its confirm button.
        ShadowDialog.getLatestDialog().findViewById<View>(SweetR.id.confirm_button)!!.performClick()
        assertTrue(activity.isFinishing)
        // Only Bob is removed. Dee, who shares Ann's number, stays.
        assertEquals(listOf("Ann", "Cy", "Dee"), ContactHelper.getPhoneContacts(app.contentResolver, ContactAccount()).map { it.name })
        // The deleted contact's favourite row goes with it.
        assertEquals(false, db.isContactFavorite(bob.id))
    }
}
