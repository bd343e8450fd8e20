/*
 * Hosts a five-tab phone UI (favorites, recents, contacts, keypad, settings) in a ViewPager2 that
 * only the bottom bar drives. Toolbar actions, search text, back presses and activity results go
 * to whichever tab fragment is current, found through its pager tag. onCreate restores the saved
 * tab unless checkAction already picked one from a dial, view or missed-call intent, and
 * onNewIntent runs the same check again. The billing callbacks store a matching premium purchase
 * in BillingPrefs and post events. Every change of tab or selection mode calls
 * invalidateOptionsMenu, because onCreateOptionsMenu builds its items from both.
 */
package com.taldabex.contactsandcall.ui.main

import android.Manifest
import android.content.ContentValues
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.CallLog
import android.telephony.PhoneNumberUtils
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.os.UserManagerCompat
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.miguelcatalan.materialsearchview.MaterialSearchView
import com.mikhaellopez.ratebottomsheet.RateBottomSheet
import com.mikhaellopez.ratebottomsheet.RateBottomSheetManager
import com.torteren.call.extensions.toast
import com.torteren.call.model.Contact
import com.torteren.call.utils.ContactHelper
import com.taldabex.contactsandcall.R
import com.taldabex.contactsandcall.base.BaseActivity
import com.taldabex.contactsandcall.base.event.ActionUpgradedPremiumEvent
import com.taldabex.contactsandcall.base.event.OnSkuPriceEvent
import com.torteren.call.extensions.checkForPermission
import com.taldabex.contactsandcall.base.extensions.postEvent
import com.taldabex.contactsandcall.base.prefs.AppSettings
import com.taldabex.contactsandcall.billing.BillingManager
import com.taldabex.contactsandcall.billing.PremiumFragment
import com.taldabex.contactsandcall.billing.PurchaseFlowListener
import com.taldabex.contactsandcall.billing.listener.BillingUpdatedListener
import com.taldabex.contactsandcall.billing.listener.OnProductsResponse
import com.taldabex.contactsandcall.billing.prefs.BillingPrefs
import com.taldabex.contactsandcall.billing.utils.DialogUtils
import com.taldabex.contactsandcall.databinding.ActivityMainBinding
import com.taldabex.contactsandcall.ui.calllog.view.CallLogFragment
import com.taldabex.contactsandcall.ui.contacts.view.ContactFragment
import com.taldabex.contactsandcall.ui.contactselect.view.SelectContactActivity
import com.taldabex.contactsandcall.ui.favorite.view.FavoritesFragment
import com.taldabex.contactsandcall.ui.keypad.view.KeypadFragment
import com.taldabex.contactsandcall.utils.ActivityLauncher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Each billing callback checks isFinishing first, so results that arrive while the activity is
 * closing change no UI and store no purchase.
 */
class MainActivity : BaseActivity(), MaterialSearchView.OnQueryTextListener, PurchaseFlowListener,
    View.OnClickListener, BillingUpdatedListener, OnProductsResponse,
    ActivityLauncher.OnActivityResult {
    private lateinit var binding: ActivityMainBinding
    /**
     * Holds the last non-null text from the search view. It is updated after the search is
     * forwarded, whichever tab is current, and stays empty until the first text change.
     */
    var query: String = ""

    private lateinit var mPagerAdapter: TabPagerAdapter

    private var mBillingManager: BillingManager? = null
    private var mPremiumFragment: PremiumFragment? = null
    /**
     * Stays null until onProductResponse delivers the product. While it is null, the upgrade
     * button falls back to initiatePurchaseFlow(null) instead of launching the billing flow
     * directly.
     */
    private var mProductDetails: ProductDetails? = null

    companion object {
        /**
         * Result codes checked in onActivityResultCallback: 100 brings back a contact picked for
         * favorites, and 600 is passed on to the call log fragment.
         */
        const val REQUEST_OPEN_SELECT_ACTIVITY: Int = 100
        const val REQUEST_CODE_MAKE_DEFAULT_PHONE_APP: Int = 600
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        // The callback is always enabled, so every back press reaches handleOnBackPressed, which
        // decides whether to leave selection mode, show the rating sheet or finish.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                this@MainActivity.handleOnBackPressed()
            }
        })


        initAds()
        // The scope is not tied to the activity lifecycle, so building the numbers map on the IO
        // thread runs alongside the rest of onCreate and is not cancelled when the activity is
        // destroyed.
        CoroutineScope(Dispatchers.IO).launch {
            ContactHelper.initContactsNumbersMap(contentResolver)
        }


        mPagerAdapter = TabPagerAdapter(this)
        // Swiping is off, so pages change only through the bottom bar listener, which also saves
        // the tab index, sets the title and refreshes the menu. The offscreen limit of 5 keeps
        // pages on each side of the current one created, so lookups of a tab that is not current,
        // such as TAB_RECENTS for result code 600, can find its fragment.
        binding.viewPager.isUserInputEnabled = false
        binding.viewPager.offscreenPageLimit = 5
        binding.viewPager.adapter = mPagerAdapter
        // checkAction returns true when the intent has already selected a tab. In that case the
        // saved AppSettings.tabIndex is not applied, so the intent wins.
        if (!checkAction(intent)) {
            binding.bottomBar.selectTabAtPosition(AppSettings.tabIndex)
        }

        // Each branch switches page without animation, saves the index for the next launch, sets
        // the toolbar title and invalidates the menu so onCreateOptionsMenu rebuilds it for the
        // new page.
        binding.bottomBar.setOnTabSelectListener { tabId ->
            when (tabId) {
                R.id.bb_menu_favorites -> {
                    binding.viewPager.setCurrentItem(TabPagerAdapter.TAB_FAVORITES, false)
                    AppSettings.tabIndex = TabPagerAdapter.TAB_FAVORITES
                    supportActionBar?.title = this@MainActivity.getString(R.string.favorites)
                    invalidateOptionsMenu()


                }

                R.id.bb_menu_recents -> {
                    binding.viewPager.setCurrentItem(TabPagerAdapter.TAB_RECENTS, false)
                    AppSettings.tabIndex = TabPagerAdapter.TAB_RECENTS
                    // The recents title is the entry of the calls array at the index
                    // CallLogFragment.getPosition returns for the stored call type.
                    // onCreateOptionsMenu uses the same lookup when selection mode ends.
                    supportActionBar?.title = resources.getStringArray(R.array.calls)[CallLogFragment.getPosition(
                        AppSettings.getCallType()
                    )]

                    invalidateOptionsMenu()

                }

                R.id.bb_menu_contacts -> {
                    binding.viewPager.setCurrentItem(TabPagerAdapter.TAB_CONTACTS, false)
                    AppSettings.tabIndex = TabPagerAdapter.TAB_CONTACTS
                    supportActionBar?.title = this@MainActivity.getString(R.string.contacts)


                    invalidateOptionsMenu()


                }

                R.id.bb_menu_keypad -> {
                    binding.viewPager.setCurrentItem(TabPagerAdapter.TAB_KEYPAD, false)
                    AppSettings.tabIndex = TabPagerAdapter.TAB_KEYPAD
                    supportActionBar?.title = this@MainActivity.getString(R.string.keypad)


                    invalidateOptionsMenu()

                }

                R.id.bb_menu_settings -> {
                    binding.viewPager.setCurrentItem(TabPagerAdapter.TAB_SETTINGS, false)
                    AppSettings.tabIndex = TabPagerAdapter.TAB_SETTINGS
                    supportActionBar?.title = this@MainActivity.getString(R.string.settings)
                    invalidateOptionsMenu()

                }
            }
        }


        binding.searchView.setBackIcon(
            AppCompatResources.getDrawable(
                this,
                R.drawable.ic_arrow_back_ios_white
            )
        )

        binding.searchView.setOnQueryTextListener(this)


        mBillingManager = BillingManager(this)

        // The launch counter goes up on every onCreate, recreations included, before the condition
        // is checked. The premium sheet is skipped whenever a premium purchase is already
        // recorded.
        BillingPrefs.timesToLaunch  = BillingPrefs.timesToLaunch + 1
        if (BillingPrefs.checkShowPremiumVersionDialogCondition() && !BillingPrefs.isPremium()) {
            showPremiumVersionBottomSheetDialog()
        }

        // The rating sheet needs no minimum days since install, becomes due after 2 launches and
        // reminds after an interval of 1. monitor() only records the launch, and the sheet itself
        // is shown from handleOnBackPressed.
        val actionRating: RateBottomSheetManager =
            RateBottomSheetManager(this)
                .setInstallDays(0)
                .setLaunchTimes(2)
                .setRemindInterval(1)
                .setShowAskBottomSheet(false)
                .setShowLaterButton(true)
                .setShowCloseButtonIcon(false)

        actionRating.monitor()


    }


    /**
     * Starts the Mobile Ads SDK and applies a RequestConfiguration built with no options set.
     */
    private fun initAds() {
        MobileAds.initialize(this)
        val requestConfiguration = RequestConfiguration.Builder()
            .build()
        MobileAds.setRequestConfiguration(requestConfiguration)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replacing the stored intent makes later getIntent calls return this one, not the intent
        // the activity was created with.
        setIntent(intent)
        checkAction(intent)
    }


    /**
     * The menu is rebuilt for the current page on every invalidation. On recents and contacts the
     * items are set only when the fragment is found and added, so otherwise they keep the
     * visibility from the menu XML.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_main, menu)
        val searchItem: MenuItem = menu.findItem(R.id.action_search)
        val filterItem: MenuItem = menu.findItem(R.id.action_filter)
        val addItem: MenuItem = menu.findItem(R.id.action_add)
        val selectAllItem: MenuItem = menu.findItem(R.id.action_select_all)
        val deleteItem: MenuItem = menu.findItem(R.id.action_delete)


        binding.searchView.setMenuItem(searchItem)


        when (binding.viewPager.currentItem) {
            TabPagerAdapter.TAB_FAVORITES -> {
                searchItem.setVisible(false)
                filterItem.setVisible(false)
                addItem.setVisible(true)

                selectAllItem.setVisible(false)
                deleteItem.setVisible(false)
            }

            TabPagerAdapter.TAB_RECENTS -> {
                // In selection mode, search, add and filter are hidden and select-all is shown.
                // Delete appears only when at least one entry is selected. The select-all icon
                // shows a checked box when everything is selected, and the title shows the count,
                // for example 3 selected entries formatted into msg_selected.
                val fragment = getFragment(binding.viewPager.currentItem)
                if (fragment is CallLogFragment) {
                    if (fragment.isAdded) {
                        if (fragment.isSelectedMode() == true) {
                            searchItem.setVisible(false)
                            addItem.setVisible(false)
                            filterItem.setVisible(false)

                            selectAllItem.setVisible(true)
                            deleteItem.setVisible(!fragment.isSelectedNone())
                            selectAllItem.setIcon(
                                if (fragment.isSelectedAll())
                                    R.drawable.ic_check_box_white_24dp
                                else
                                    R.drawable.ic_check_box_outline_blank_white_24dp
                            )
                            supportActionBar?.title =
                                getString(
                                    R.string.msg_selected,
                                    fragment.getSelectedContactsSize()
                                )
                        } else {
                            searchItem.setVisible(true)
                            addItem.setVisible(false)
                            filterItem.setVisible(true)

                            selectAllItem.setVisible(false)
                            deleteItem.setVisible(false)
                            supportActionBar?.title = resources.getStringArray(R.array.calls)[CallLogFragment.getPosition(
                                AppSettings.getCallType()
                            )]
                        }
                    }
                }


            }

            TabPagerAdapter.TAB_CONTACTS -> {
                // Same selection-mode layout as recents. Outside it, contacts also shows the add
                // item, while recents hides it.
                val fragment = getFragment(binding.viewPager.currentItem)
                if (fragment is ContactFragment) {
                    if (fragment.isAdded) {
                        if (fragment.isSelectedMode() == true) {
                            searchItem.setVisible(false)
                            addItem.setVisible(false)
                            filterItem.setVisible(false)

                            selectAllItem.setVisible(true)
                            deleteItem.setVisible(!fragment.isSelectedNone())
                            selectAllItem.setIcon(
                                if (fragment.isSelectedAll())
                                    R.drawable.ic_check_box_white_24dp
                                else
                                    R.drawable.ic_check_box_outline_blank_white_24dp
                            )
                            supportActionBar?.title =
                                getString(
                                    R.string.msg_selected,
                                    fragment.getSelectedContactsSize()
                                )
                        } else {
                            searchItem.setVisible(true)
                            addItem.setVisible(true)
                            filterItem.setVisible(true)

                            selectAllItem.setVisible(false)
                            deleteItem.setVisible(false)
                            supportActionBar?.title = getString(R.string.contacts)
                        }
                    }
                }


            }

            TabPagerAdapter.TAB_KEYPAD -> {

                searchItem.setVisible(false)
                filterItem.setVisible(false)
                addItem.setVisible(false)

                selectAllItem.setVisible(false)
                deleteItem.setVisible(false)

            }

            TabPagerAdapter.TAB_SETTINGS -> {
                searchItem.setVisible(false)
                filterItem.setVisible(false)
                addItem.setVisible(false)

                selectAllItem.setVisible(false)
                deleteItem.setVisible(false)

            }
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        // For the call log, onFilterCall is passed as the callback so the chosen filter's title
        // replaces the toolbar title. The contacts filter gets no callback.
        if (item.itemId == R.id.action_filter) {
            val fragment = getFragment(binding.viewPager.currentItem)
            if (fragment is CallLogFragment) {
                if (fragment.isAdded) {
                    fragment.showFilterCallBottomSheet(this::onFilterCall)
                }
            }
            if (fragment is ContactFragment) {
                if (fragment.isAdded) {
                    fragment.showFilterContactBottomSheet()
                }
            }
        } else if (item.itemId == R.id.action_add) {
            val fragment = getFragment(binding.viewPager.currentItem)
            if (fragment is FavoritesFragment) {
                if (fragment.isAdded) {
                    // This activity is passed as the result listener, so the chosen contact comes
                    // back through onActivityResultCallback with REQUEST_OPEN_SELECT_ACTIVITY.
                    startActivityForResult(
                        Intent(this, SelectContactActivity::class.java),
                        REQUEST_OPEN_SELECT_ACTIVITY,
                        this
                    )
                }
            } else if (fragment is ContactFragment) {
                if (fragment.isAdded) {
                    // Opens the add-contact flow with an empty number, so no number is prefilled.
                    ContactHelper.addNewContact(this, "")
                }
            }
        } else if (item.itemId == R.id.action_select_all) {
            val fragment = getFragment(binding.viewPager.currentItem)
            if (fragment is ContactFragment) {
                if (fragment.isAdded) {
                    // Toggling select-all changes what the menu must show (icon, delete item,
                    // count title), so the menu is invalidated right after.
                    fragment.handleSelectAll()
                    invalidateOptionsMenu()
                }
            }
            if (fragment is CallLogFragment) {
                if (fragment.isAdded) {
                    fragment.handleSelectAll()
                    invalidateOptionsMenu()
                }
            }

        } else if (item.itemId == R.id.action_delete) {
            val fragment = getFragment(binding.viewPager.currentItem)
            if (fragment is ContactFragment) {
                if (fragment.isAdded) {
                    // Deletion is requested only when something is selected, which repeats the
                    // rule that hides the delete item on an empty selection.
                    if (!fragment.isSelectedNone()) {
                        fragment.onDeleteSelectedContacts()
                    }
                }
            }
            if (fragment is CallLogFragment) {
                if (fragment.isAdded) {
                    if (!fragment.isSelectedNone()) {
                        fragment.onDeleteSelectedCallLogs()
                    }
                }
            }

        } else {
            // Unhandled ids return the superclass result. Every id handled above falls through to
            // return true.
            return super.onOptionsItemSelected(item)
        }
        return true
    }


    override fun onClick(v: View) {

        when (v.id) {

            R.id.btnUpgrade -> {

                // Once product details have loaded, the billing flow starts directly with them.
                // Otherwise the purchase flow is started with a null listener, unlike
                // initPurchaseFlow, which passes this activity.
                if (mProductDetails != null) {
                    mBillingManager?.launchBillingFlow(this, mProductDetails!!)
                } else {
                    mBillingManager?.initiatePurchaseFlow(null)
                }

            }


            R.id.ivCancel -> {
                mPremiumFragment?.let { it.dismiss() }
            }
        }

    }


    /**
     * Only RESULT_OK is handled. A cancelled or failed result is dropped for both request codes.
     */
    override fun onActivityResultCallback(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                REQUEST_OPEN_SELECT_ACTIVITY -> {
                    var contact: Contact? = null
                    val fragment = getFragment(binding.viewPager.currentItem)

                    if (fragment is FavoritesFragment) {
                        if (fragment.isAdded) {
                            contact =
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                    data?.getParcelableExtra(
                                        "key_contact",
                                        Contact::class.java
                                    )
                                } else {
                                    data?.getParcelableExtra("key_contact")
                                }
                        }
                        if (contact != null)
                            fragment.addFavorite(contact)
                    }

                }


                REQUEST_CODE_MAKE_DEFAULT_PHONE_APP -> {
                    // The fragment is looked up by the fixed recents position instead of the
                    // current page. If that fragment has not been created or is not added, the
                    // result is ignored.
                    val fragment = getFragment(TabPagerAdapter.TAB_RECENTS)
                    if (fragment is CallLogFragment) {
                        if (fragment.isAdded) {
                            fragment.onActivityResultCallback(
                                requestCode,
                                resultCode,
                                data
                            )
                        }
                    }
                }
            }

        }
    }


    override fun onDestroy() {
        // Billing resources are released and the premium sheet reference is dropped before the
        // superclass teardown.
        mBillingManager?.clear()
        mPremiumFragment = null
        super.onDestroy()
    }


    /**
     * Back first leaves selection mode on contacts or the call log, clearing every selection and
     * refreshing the menu, and stops there. Otherwise the rating sheet gets a chance, and the
     * activity finishes only when the sheet is not shown, so another back press is needed after
     * it.
     */
    private fun handleOnBackPressed() {
        val fragment = getFragment(binding.viewPager.currentItem)
        if (fragment is ContactFragment) {
            if (fragment.isAdded) {
                if (fragment.isSelectedMode() == true) {
                    fragment.setSelectedMode(false)
                    fragment.selectAll(false)
                    invalidateOptionsMenu()
                    return
                }
            }
        }
        if (fragment is CallLogFragment) {
            if (fragment.isAdded) {
                if (fragment.isSelectedMode() == true) {
                    fragment.setSelectedMode(false)
                    fragment.selectAll(false)
                    invalidateOptionsMenu()
                    return
                }
            }
        }


        if (!RateBottomSheet.showRateBottomSheetIfMeetsConditions(this)) {
            finish()

        }

    }

    /**
     * Submitting does nothing extra, because results are already filtered as the text changes.
     * Returning true marks the event handled.
     */
    override fun onQueryTextSubmit(query: String?): Boolean {
        return true
    }

    /**
     * Non-null text is sent to the current tab's search only on call log or contacts. A null value
     * is ignored entirely and leaves query unchanged.
     */
    override fun onQueryTextChange(newText: String?): Boolean {

        newText?.let {
            val fragment = getFragment(binding.viewPager.currentItem)
            if (fragment is CallLogFragment) {
                if (fragment.isAdded)
                    fragment.search(it)

            } else if (fragment is ContactFragment) {
                if (fragment.isAdded)
                    fragment.search(it)
            }
            query = it

        }
        return true
    }

    override fun onConsumeFinished(token: String, result: Int) {

    }

    override fun initPurchaseFlow() {
        mBillingManager?.initiatePurchaseFlow(this)
    }

    /**
     * Selects the keypad tab, then posts the lookup to the pager's message queue so the page
     * change is applied before the current fragment is read. The number is trimmed, so " 555 "
     * fills in as "555". An empty string shows a toast instead.
     */
    fun editNumberBeforeCall(number: String) {
        if (number.isNotEmpty()) {
            binding.bottomBar.selectTabAtPosition(TabPagerAdapter.TAB_KEYPAD, true)
            binding.viewPager.post {

                val fragment = getFragment(binding.viewPager.currentItem)
                if (fragment is KeypadFragment)
                    fragment.setInputText(number.trim())
            }

        } else toast(R.string.msg_empty_number)


    }

    private fun onFilterCall(title: String) {
        supportActionBar?.title = title
    }


    /**
     * A view or dial intent carrying a number, for example ACTION_DIAL with a tel: URI, opens the
     * keypad prefilled and returns true. If such an intent has no number, it returns false so the
     * saved tab is restored. The missed-call action opens recents and returns true even when
     * WRITE_CALL_LOG is not granted, in which case the missed flags are left as they are.
     */
    private fun checkAction(intent: Intent?): Boolean {
        if (intent != null && !intent.action.isNullOrEmpty()) {
            if (intent.action == Intent.ACTION_VIEW || intent.action == Intent.ACTION_DIAL) {
                val number: String? = PhoneNumberUtils.getNumberFromIntent(intent, this)
                if (!number.isNullOrEmpty()) {
                    binding.bottomBar.selectTabAtPosition(TabPagerAdapter.TAB_KEYPAD, true)
                    binding.viewPager.post {
                        val fragment = getFragment(binding.viewPager.currentItem)
                        if (fragment is KeypadFragment)
                            fragment.setInputText(number.trim())
                    }
                    return true
                }
            } else if (intent.action == "com.taldabex.call.action.MISSED_CALL") {
                binding.bottomBar.selectTabAtPosition(TabPagerAdapter.TAB_RECENTS, true)
                if (checkForPermission(Manifest.permission.WRITE_CALL_LOG)) {
                    clearMissedCalls()
                }
                return true
            }
        }
        return false

    }

    // ViewPager2's FragmentStateAdapter tags its fragments as "f" + item id
    private fun getFragment(position: Int) = supportFragmentManager.findFragmentByTag(
        "f" + mPagerAdapter.getItemId(position)
    )


    /**
     * The update runs on the IO thread and only after the user has unlocked the device, since the
     * call log is not readable before first unlock. Rows that are new missed calls get NEW set to
     * 0 and IS_READ set to 1, and an IllegalArgumentException from the provider is logged and
     * ignored.
     */
    private fun clearMissedCalls() {
        CoroutineScope(Dispatchers.IO).launch {
            if (UserManagerCompat.isUserUnlocked(this@MainActivity)) {
                val contentValues = ContentValues().apply {
                    put(CallLog.Calls.NEW, 0)
                    put(CallLog.Calls.IS_READ, 1)
                }

                try {
                    contentResolver.update(
                        CallLog.Calls.CONTENT_URI,
                        contentValues,
                        "${CallLog.Calls.NEW} = 1 AND ${CallLog.Calls.TYPE} = ?",
                        arrayOf(CallLog.Calls.MISSED_TYPE.toString())
                    )
                } catch (e: IllegalArgumentException) {
                    Log.w("MissedCall", "update failed", e)
                }
            }
        }
    }

    /**
     * The first purchase whose package name and first product id match, ignoring case, is stored.
     * An upgrade event is posted, the upgraded dialog is shown if the activity is still running,
     * and the loop stops. A null list or a list with no match changes nothing.
     */
    override fun onPurchasesUpdated(purchases: List<Purchase>?) {
        if (!isFinishing) {
            purchases?.let {
                for (mPurchase in it) {
                    if (mPurchase.packageName.equals(
                            "com.taldabex.contactsandcall",
                            true
                        ) && mPurchase.products.size > 0 && mPurchase.products[0].equals(
                            "premium_version",
                            true
                        )
                    ) {
                        BillingPrefs.setPurchase(mPurchase)
                        postEvent(ActionUpgradedPremiumEvent())
                        if (!isFinishing) {
                            DialogUtils.showUpgradedPremiumDialog(this)
                        }
                        break
                    }
                }
            }
        }
    }

    override fun onPurchasesFailed() {
        if (!isFinishing) {
            toast("Purchase failed, the transaction was not successful")
        }
    }

    /**
     * Uses the same match as onPurchasesUpdated but only stores the purchase, with no event or
     * dialog, so a purchase restored by a query is recorded quietly.
     */
    override fun onPurchasesQueried(purchases: List<Purchase>) {
        if (!isFinishing) {
            for (mPurchase in purchases) {
                if (mPurchase.packageName.equals(
                        "com.taldabex.contactsandcall",
                        true
                    ) && mPurchase.products.size > 0 && mPurchase.products[0].equals(
                        "premium_version",
                        true
                    )
                ) {
                    BillingPrefs.setPurchase(mPurchase)
                    break
                }
            }
        }
    }

    /**
     * Keeps the details for the upgrade button and posts the formatted price only when the product
     * has a one-time offer with a price.
     */
    override fun onProductResponse(productDetails: ProductDetails) {
        if (!isFinishing) {

            this.mProductDetails = productDetails
            productDetails.oneTimePurchaseOfferDetails?.formattedPrice?.let { price ->
                postEvent(OnSkuPriceEvent(price))
            }
        }
    }

    /**
     * Each call creates a new sheet and replaces the stored reference that the cancel button and
     * onDestroy use.
     */
    fun showPremiumVersionBottomSheetDialog() {
        mPremiumFragment = PremiumFragment.newInstance()
        mPremiumFragment?.show(supportFragmentManager, "PremiumFragment")
    }

}
