/*
 * Shows one contact passed in through the launching intent and lets the user call, message, copy,
 * edit, share, delete, favorite or block it. The companion's startActivity puts the Contact into
 * the intent, and onCreate reads it into mContact, fills the views, builds two view models and
 * reads the favorite and blocked state so both menu rows get the right label. Every click goes
 * through onClick or onOptionsItemSelected to a private handler. The favorite, block and delete
 * handlers change storage through a view model and then re-read state through setupFavoriteMenu or
 * setupBlockedMenu. Most view-model calls use runBlocking on the main thread, while the blocked
 * check runs on the IO dispatcher.
 */
package com.taldabex.contactsandcall.ui.contactdetail

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.os.Build.VERSION_CODES.M
import android.os.Bundle
import android.provider.ContactsContract
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.ViewModelProvider
import cn.pedant.SweetAlert.SweetAlertDialog
import coil.load
import com.lorririx.sheetselection.SheetSelection
import com.lorririx.sheetselection.SheetSelectionItem
import com.torteren.call.extensions.isNetworkAvailable
import com.torteren.call.extensions.toast
import com.torteren.call.model.Contact
import com.torteren.call.ui.contacts.model.ContactDao
import com.torteren.call.ui.contacts.model.ContactDbViewModel
import com.torteren.call.ui.contacts.model.ContactRepository
import com.torteren.call.ui.contacts.viewmodel.ContactViewModel
import com.torteren.call.ui.contacts.viewmodel.ContactViewModelFactory
import com.torteren.call.utils.CallHelper
import com.torteren.call.utils.ContactHelper
import com.taldabex.contactsandcall.R
import com.taldabex.contactsandcall.base.BaseActivity
import com.taldabex.contactsandcall.base.extensions.checkForPermission
import com.taldabex.contactsandcall.base.extensions.copyToClipBoard
import com.taldabex.contactsandcall.base.extensions.showSnackBar
import com.taldabex.contactsandcall.billing.prefs.BillingPrefs
import com.taldabex.contactsandcall.databinding.ActivityContactDetailBinding
import com.taldabex.contactsandcall.ui.callhistory.view.CallHistoryActivity
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

class DetailContactActivity : BaseActivity(), View.OnClickListener {

    companion object {
        /**
         * Intent extra key for the Contact parcelable; startActivity writes it and onCreate reads
         * it back under the same key.
         */
        private const val KEY_CONTACT = "key_contact"

        /**
         * Supplies the Contact extra that onCreate requires; starting this activity without that
         * extra makes the !! reads in onCreate throw.
         */
        fun startActivity(activity: Activity, contact: Contact) {
            val intent = Intent(activity, DetailContactActivity::class.java)
            intent.putExtra(KEY_CONTACT, contact)
            activity.startActivity(intent)
        }
    }

    private lateinit var binding: ActivityContactDetailBinding
    /**
     * Set in onCreate together with contactDbViewModel and mContact; every click handler relies on
     * onCreate having run first.
     */
    lateinit var viewModel: ContactViewModel
    lateinit var contactDbViewModel: ContactDbViewModel
    lateinit var mContact: Contact
    /**
     * Cached states that only setupFavoriteMenu and setupBlockedMenu write; the favorite and block
     * handlers read them to decide whether to add or remove.
     */
    private var isContactFavorite = false
    /**
     * Written asynchronously by setupBlockedMenu, so a tap on block before that coroutine finishes
     * still sees false.
     */
    private var isContactBlocked = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityContactDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle(R.string.detail_contact)

        // Sends system back to the same private handler the toolbar up button uses, so both exits
        // set RESULT_OK.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                this@DetailContactActivity.handleOnBackPressed()
            }
        })

        // From TIRAMISU the typed overload is used, and older versions fall back to the deprecated
        // untyped one; either way !! throws if the extra is absent.
        mContact = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra(KEY_CONTACT, Contact::class.java)!!
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra(KEY_CONTACT)!!
        }

        binding.tvName.text = mContact.name
        binding.tvNumber.text = mContact.number

        // An empty photoUri gets the placeholder drawable; any other value is handed to Coil to
        // load.
        if (mContact.photoUri.isEmpty()) {
            binding.ivAvatar.load(R.drawable.ic_user_white)
        } else {
            binding.ivAvatar.load(mContact.photoUri)
        }
        binding.menuCallHistory.setOnClickListener(this)
        binding.menuAddFavorites.setOnClickListener(this)
        binding.menuDelete.setOnClickListener(this)
        binding.menuBlock.setOnClickListener(this)
        binding.llCall.setOnClickListener(this)
        binding.llMessage.setOnClickListener(this)
        binding.llCopy.setOnClickListener(this)
        // Builds the chain from a ContactDao over the content resolver to a repository to a
        // factory, so ContactViewModel gets its repository; ContactDbViewModel uses the default
        // provider factory.
        val contactDao = ContactDao(contentResolver)
        val repository = ContactRepository(contactDao)
        val factory = ContactViewModelFactory(repository)
        viewModel = ViewModelProvider(this, factory)[ContactViewModel::class.java]
        contactDbViewModel = ViewModelProvider(this)[ContactDbViewModel::class.java]
        // Must run after both view models are assigned, because both setup methods query
        // contactDbViewModel.
        setupFavoriteMenu()
        setupBlockedMenu()

        // The ad loads only for non-premium users with a network; otherwise its view is removed
        // from mainContent.
        if (!BillingPrefs.isPremium() && isNetworkAvailable()) {
            binding.nativeAdsView.loadAd()
        } else {
            binding.mainContent.removeView(binding.nativeAdsView)
        }
    }


    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_detail_contact, menu)
        return true
    }

    /**
     * Returns true for the three handled ids and leaves any other item to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_edit -> {
                editContact()
            }

            R.id.action_share -> {
                share()
            }

            android.R.id.home -> {
                handleOnBackPressed()
            }

            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    /**
     * Reports RESULT_OK to a caller that started this activity for a result, then closes it.
     */
    private fun handleOnBackPressed() {
        setResult(RESULT_OK)
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        binding.nativeAdsView.removeAdListener()
    }

    /**
     * Only the seven views registered in onCreate reach here; any other id falls through with no
     * action.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.llCall -> {
                CallHelper.call(this, mContact.number)
            }

            R.id.llMessage -> {
                CallHelper.message(this, mContact.number)
            }

            R.id.llCopy -> {
                showCopyBottomSheetMenu()
            }

            R.id.menuCallHistory -> {
                callHistory()
            }

            R.id.menuAddFavorites -> {
                handleFavorite()
            }

            R.id.menuDelete -> {
                delete()
            }

            R.id.menuBlock -> {
                handleBlocking()
            }
        }
    }

    private fun editContact() {
        // Builds a lookup URI from the contact id converted to Long plus its lookup key, which is
        // what ContactHelper.editContact receives.
        val lookupUri = ContactsContract.Contacts.getLookupUri(mContact.id.toLong(), mContact.lookupKey)
        ContactHelper.editContact(this, lookupUri)
    }

    private fun callHistory() {
        CallHistoryActivity.startActivity(this, mContact.name, mContact.number)
    }

    private fun share() {
        ContactHelper.shareContact(this, mContact.lookupKey)
    }

    /**
     * The cached flag picks the direction, and a status of -1 means failure. removeFavorite is
     * compared with an Int and addToFavorite with a Long, and on failure the label is left
     * unchanged with no message.
     */
    private fun handleFavorite() {
        if (isContactFavorite) {
            val status = runBlocking { contactDbViewModel.removeFavorite(mContact) }
            if (status != -1) {
                showSnackBar(this, R.string.favorite_removed)
                setupFavoriteMenu()
            }
        } else {
            val status = runBlocking { contactDbViewModel.addToFavorite(mContact) }
            if (status != -1L) {
                setupFavoriteMenu()
            }
        }
    }


    private fun delete() {
        val sweetAlertDialog = SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
        sweetAlertDialog.setTitleText(getString(R.string.delete_contact_title))
        sweetAlertDialog.setContentText(getString(R.string.delete_contact_msg))
        sweetAlertDialog.setConfirmText(getString(R.string.yes))
            .setCancelText(getString(R.string.no))
            .setConfirmClickListener { sDialog ->
                sDialog.dismiss()
                // Permissions are checked only after the user confirms, and both READ_CONTACTS and
                // WRITE_CONTACTS must be granted before deleting.
                if (checkForPermission(this, Manifest.permission.READ_CONTACTS) && checkForPermission(
                        this, Manifest.permission.WRITE_CONTACTS
                    )
                ) {
                    val status =
                        runBlocking { viewModel.deleteContact(mContact.id) }
                    // On success the favorite entry is removed too, then the activity finishes
                    // without setResult, so a caller waiting for a result gets the default
                    // canceled result.
                    if (status != -1) {
                        runBlocking { contactDbViewModel.removeFavorite(mContact) }
                        finish()
                    } else {
                        showSnackBar(
                            this, R.string.msg_delete_contact_failed
                        )
                    }
                } else {
                    val permissions = arrayOf(
                        Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS
                    )
                    // Below M nothing is requested here. On M and above, the request uses code 100
                    // and the delete itself is not run in this branch.
                    if (SDK_INT >= M) {
                        requestPermissions(permissions, 100)
                    }
                }
            }
        sweetAlertDialog.show()
    }

    /**
     * Mirrors handleFavorite: unblock returns an Int and block a Long, and -1 from either leaves
     * the label as it was.
     */
    private fun handleBlocking() {
        if (isContactBlocked) {
            val status = runBlocking { contactDbViewModel.unblock(mContact) }
            if (status != -1) setupBlockedMenu()
        } else {
            val status = runBlocking { contactDbViewModel.block(mContact) }
            if (status != -1L) setupBlockedMenu()
        }
    }

    private fun setupFavoriteMenu() {
        // Blocks the main thread until the lookup returns, so the flag is current before the
        // labels change and before handleFavorite next reads it.
        isContactFavorite = runBlocking { contactDbViewModel.isContactFavorite(mContact.id) }
        if (isContactFavorite) {
            binding.tvFavoriteStatus.setText(R.string.remove_favorite)
            binding.ivFavorite.setImageResource(R.drawable.ic_unfavorite)
        } else {
            binding.tvFavoriteStatus.setText(R.string.add_to_favorites)
            binding.ivFavorite.setImageResource(R.drawable.ic_star_primary)
        }
    }

    private fun setupBlockedMenu() {
        // A fresh Main-dispatcher scope that is not tied to the activity lifecycle. The lookup
        // runs on IO, and the label is set back on Main once it returns.
        CoroutineScope(Dispatchers.Main).launch {
            isContactBlocked =
                withContext(Dispatchers.IO) { contactDbViewModel.isContactBlocked(mContact.id) }
            if (isContactBlocked) {
                binding.tvBlockStatus.setText(R.string.unblock)
            } else {
                binding.tvBlockStatus.setText(R.string.block)
            }
        }
    }

    private fun showCopyBottomSheetMenu() {

        // The ids "1" to "3" are not read by the listener, which switches on position, so the
        // order of this array decides which copy action runs.
        val items = arrayOf(
            SheetSelectionItem(
                "1", getString(R.string.copy_phone_number), R.drawable.icon_call
            ), SheetSelectionItem(
                "2", getString(R.string.copy_phone_name), R.drawable.ic_contact_green
            ), SheetSelectionItem(
                "3",
                getString(R.string.copy_phone_name_and_phone_number),
                R.drawable.ic_phone_and_name
            )
        )

        SheetSelection.Builder(this@DetailContactActivity).title(getString(R.string.copy_contact_info))
            .items(items.toList()).showDraggedIndicator(true).searchEnabled(false)
            .onItemClickListener { _, position ->
                when (position) {
                    // Position 0 copies the number under the phone_number label, then formats
                    // copy_to_clip_board with that same label for the toast.
                    0 -> {
                        copyToClipBoard(
                            this@DetailContactActivity,
                            getString(R.string.phone_number),
                            mContact.number
                        )
                        toast(
                            String.format(
                                Locale.getDefault(),
                                getString(R.string.copy_to_clip_board),
                                getString(R.string.phone_number)
                            )
                        )
                    }

                    // Position 1 copies the name under the phone_name label.
                    1 -> {
                        copyToClipBoard(
                            this@DetailContactActivity,
                            getString(R.string.phone_name),
                            mContact.name
                        )
                        toast(
                            String.format(
                                Locale.getDefault(),
                                getString(R.string.copy_to_clip_board),
                                getString(R.string.phone_name)
                            )
                        )
                    }

                    2 -> {
                        // Joins name and number with a newline; for name "Ann" and number "555"
                        // the clip text is "Ann\n555", labelled with the phone_number string.
                        val phoneNumberAndName = "${mContact.name}\n${mContact.number}"
                        copyToClipBoard(
                            this@DetailContactActivity,
                            getString(R.string.phone_number),
                            phoneNumberAndName
                        )
                        // The toast names phone_name_and_number even though the clip label set
                        // above is phone_number.
                        val message = String.format(
                            Locale.getDefault(),
                            getString(R.string.copy_to_clip_board),
                            getString(R.string.phone_name_and_number)
                        )
                        toast(message)
                    }
                }
            }.show()
    }
}
