/*
 * Drives the main screen's settings rows under Robolectric and checks what each row opens or
 * stores: activity and chooser intents, the SIM choice dialog, the themes fragment and the premium
 * offer. Every test builds MainActivity after the @Before setup. Each tap is followed by settle(),
 * so posted work lands before the next assertion. Billing state carries across tests through
 * BillingClient's owned purchases and BillingPrefs, and the @After step resets both.
 */
package com.taldabex.contactsandcall.ui.settings

import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.telecom.PhoneAccount
import android.telecom.PhoneAccountHandle
import android.telecom.TelecomManager
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.taldabex.contactsandcall.R
import com.taldabex.contactsandcall.base.prefs.AppSettings
import com.taldabex.contactsandcall.billing.PremiumFragment
import com.taldabex.contactsandcall.billing.prefs.BillingPrefs
import com.taldabex.contactsandcall.ui.block.view.BlockedContactsActivity
import com.taldabex.contactsandcall.ui.duplicate.view.DuplicateContactsActivity
import com.taldabex.contactsandcall.ui.intro.IntroActivity
import com.taldabex.contactsandcall.ui.main.MainActivity
import com.torteren.call.prefs.CallPrefs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import start.Phone
import java.time.Duration

/** The settings tab of the main screen, with the themes and premium dialogs it opens. */
@RunWith(RobolectricTestRunner::class)
class SettingsFragmentTest {
    /**
     * Application context used by the tests: the telecom test reads TelecomManager from it and the
     * purchase test reads its package name.
     */
    private val app = ApplicationProvider.getApplicationContext<android.app.Application>()

    @Before
    fun phone() {
        Phone.install()
        Phone.grantAll()
        // Written in @Before, so it is already in AppSettings when start() or ActivityScenario
        // creates MainActivity.
        AppSettings.tabIndex = 4
    }

    @After
    fun nothingOwned() {
        // Called with no arguments, this leaves no owned purchases, so the purchase seeded by the
        // premium test does not carry into later tests.
        BillingClient.setOwnedPurchasesForTest()
        // The prefs stores outlive a test's application: forget the purchase for the next test.
        BillingPrefs.setPurchase(Purchase("", emptyList(), ""))
    }

    /**
     * Runs the paused main looper for one second of its clock, so tasks posted, or delayed by up
     * to that time, run before the caller continues.
     */
    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    /**
     * setup() takes the activity through create, start, resume and visible, and settle() then lets
     * its posted work finish.
     */
    private fun start(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { settle() }

    private fun MainActivity.tap(row: Int): Intent? {
        findViewById<View>(row).performClick()
        settle()
        // nextStartedActivity removes the intent it returns from the shadow's queue, so each tap
        // sees only what that click started, or null if it started nothing.
        return shadowOf(this).nextStartedActivity
    }

    @Test
    fun eachRowOpensWhatItNames() {
        val main = start()
        assertEquals(BlockedContactsActivity::class.java.name, main.tap(R.id.menuBlockContacts)!!.component!!.className)
        assertEquals(DuplicateContactsActivity::class.java.name, main.tap(R.id.menuDuplicateContacts)!!.component!!.className)

        // Contact Us is wrapped in a chooser: the mail intent sits in EXTRA_INTENT and must
        // address exactly the one contact_email string.
        val contactUs = main.tap(R.id.menuContactUs)!!
        assertEquals(Intent.ACTION_CHOOSER, contactUs.action)
        val mail = contactUs.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(listOf(main.getString(R.string.contact_email)), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())

        // Only the tail of the shared text is checked: it must end with the store details query
        // for this package.
        val share = main.tap(R.id.menuShareApp)!!.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("details?id=${main.packageName}"))

        assertEquals(Uri.parse("market://details?id=${main.packageName}"), main.tap(R.id.menuRateApp)!!.data)
        // More apps is checked by its scheme alone, so its path and query are left free.
        assertEquals("market", main.tap(R.id.menuMoreApp)!!.data!!.scheme)

        // The themes row opens a fragment under the tag ThemesFragment rather than an activity, so
        // the returned intent is ignored.
        main.tap(R.id.menuThemes)
        assertTrue(main.supportFragmentManager.findFragmentByTag("ThemesFragment") is ThemesFragment)
    }

    @Test
    fun simRowSetsTheSlotForCalls() {
        // Two call-provider accounts, sim1 and sim2, are registered and enabled through the shadow
        // TelecomManager before MainActivity starts, so the calls row has two SIMs to list.
        val telecom = app.getSystemService(TelecomManager::class.java)!!
        for (slot in 1..2) {
            val handle = PhoneAccountHandle(ComponentName(app, MainActivity::class.java), "sim$slot")
            telecom.registerPhoneAccount(
                PhoneAccount.builder(handle, "SIM $slot")
                    .setCapabilities(PhoneAccount.CAPABILITY_CALL_PROVIDER)
                    .setAddress(Uri.parse("tel:55500$slot")).build()
            )
            shadowOf(telecom).enablePhoneAccount(handle, true)
        }
        val main = start()
        main.tap(R.id.menuCalls)
        // The calls row shows its choices in an AlertDialog, taken here as the latest dialog
        // ShadowDialog has seen.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Clicking list position 2 is expected to store slot 1 and to label the row with the sim2
        // string.
        dialog.listView.performItemClick(null, 2, 2)
        settle()
        assertEquals(1, CallPrefs.defaultSIMSlot)
        assertEquals(main.getString(R.string.sim2), main.findViewById<TextView>(R.id.tvCalls).text)
    }

    @Test
    fun choosingAThemeRecreatesTheScreenInItAndLaterScreensOpenInIt() {
        // ActivityScenario follows the activity across recreation, so the onActivity calls after
        // the theme click reach the recreated instance.
        val scenario = ActivityScenario.launch(MainActivity::class.java)
        settle()
        scenario.onActivity { it.tap(R.id.menuThemes) }
        scenario.onActivity {
            (it.supportFragmentManager.findFragmentByTag("ThemesFragment") as ThemesFragment).requireView()
                .findViewById<View>(R.id.dark).performClick()
        }
        settle()
        assertEquals(2, AppSettings.getThemeIndex())
        val dark = background(ContextThemeWrapper(app, R.style.AppThemeDark).theme)
        // The two themes must resolve to different backgrounds, or the equality checks that follow
        // would pass without any theme change.
        assertNotEquals(background(ContextThemeWrapper(app, R.style.AppTheme).theme), dark)
        scenario.onActivity { assertEquals(dark, background(it.theme)) }

        Phone.denyAll()
        // A screen built afterwards must also resolve the dark background, so the choice outlasts
        // the recreated activity.
        val intro = Robolectric.buildActivity(IntroActivity::class.java).setup().get()
        assertEquals(dark, background(intro.theme))
    }

    /**
     * Resolves windowBackground with references followed and returns the TypedValue's data, the
     * one value the themes are compared by.
     */
    private fun background(theme: android.content.res.Resources.Theme) =
        TypedValue().also { theme.resolveAttribute(android.R.attr.windowBackground, it, true) }.data

    @Test
    fun upgradeOffersPremiumAndTheStandInLeavesItUnpaid() {
        val main = start()
        main.tap(R.id.menuUpgrade)
        val premium = main.supportFragmentManager.findFragmentByTag("PremiumFragment") as PremiumFragment
        premium.requireView().findViewById<View>(R.id.btnUpgrade).performClick()
        settle()
        // With no owned purchases set, tapping btnUpgrade must leave BillingPrefs not premium.
        assertFalse(BillingPrefs.isPremium())
        // ivCancel must remove the PremiumFragment, and the upgrade row stays visible because
        // nothing was bought.
        premium.requireView().findViewById<View>(R.id.ivCancel).performClick()
        settle()
        assertFalse(premium.isAdded)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.menuUpgrade).visibility)
    }

    @Test
    fun anOwnedPurchaseMakesThePremiumVersionAndHidesUpgrade() {
        // Seeded before start(), so the owned purchase is already in place when MainActivity is
        // created.
        BillingClient.setOwnedPurchasesForTest(Purchase(app.packageName, listOf("premium_version"), "token"))
        start()
        assertTrue(BillingPrefs.isPremium())
        // Visibility is read from a second MainActivity, built after the first one has left
        // BillingPrefs premium.
        assertEquals(View.GONE, start().findViewById<View>(R.id.menuUpgrade).visibility)
    }
}
