/*
 * Checks that the duplicates screen lists contacts that share a number, and that it deletes the
 * one the user picks. seed() gives Ann and Dee the same number, so only those two are rows. The
 * test selects the second row, deletes it through the toolbar action and its confirmation, and
 * then checks both the screen and the phone's contacts.
 */
package com.taldabex.contactsandcall.ui.contacts

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import cn.pedant.SweetAlert.R as SweetR
import com.taldabex.contactsandcall.R
import com.taldabex.contactsandcall.ui.contacts.ContactsTestSeed.app
import com.taldabex.contactsandcall.ui.contacts.ContactsTestSeed.idleUntil
import com.taldabex.contactsandcall.ui.contacts.ContactsTestSeed.names
import com.taldabex.contactsandcall.ui.contacts.ContactsTestSeed.rows
import com.taldabex.contactsandcall.ui.contacts.ContactsTestSeed.seed
import com.taldabex.contactsandcall.ui.duplicate.view.DuplicateContactsActivity
import com.torteren.call.model.ContactAccount
import com.torteren.call.utils.ContactHelper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class DuplicateContactsActivityTest {
    @Test
    fun selectedDuplicateIsDeletedFromThePhone() {
        seed()
        val activity = Robolectric.buildActivity(DuplicateContactsActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rvDuplicateContacts)!!
        // Bob and Cy have numbers nobody else has, so they are not listed.
        idleUntil { names(list) == listOf("Ann", "Dee") }

        // Tapping the row body selects it; row 1 is Dee.
        rows(list)[1].findViewById<View>(R.id.rlContact)!!.performClick()
        shadowOf(activity).clickMenuItem(R.id.action_delete)
        ShadowDialog.getLatestDialog().findViewById<View>(SweetR.id.confirm_button)!!.performClick()

        // The screen keeps Ann alone, while on the phone Ann, Bob and Cy remain.
        idleUntil { names(list) == listOf("Ann") }
        assertEquals(listOf("Ann", "Bob", "Cy"), ContactHelper.getPhoneContacts(app.contentResolver, ContactAccount()).map { it.name })
    }
}
