/*
 * Shows the details of one call log entry, which arrives as a parcelable extra, and offers actions
 * on it: call, message, copy, edit or create a contact, share, delete and block or unblock.
 * onCreate reads the entry and starts a contact lookup, first by the entry's lookup URI and then
 * by its number; setupView runs only after that lookup and fills the header, avatar and history
 * list. mContact decides which menu items exist and what each position means, so showMenuMore and
 * onMenuItemClick must agree on that order. showMenuMore also stores the current blocked state in
 * isContactBlocked, which handleBlocking later reads to choose between block and unblock.
 */
package com.taldabex.contactsandcall.ui.calllogdetail

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.ContactsContract
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import cn.pedant.SweetAlert.SweetAlertDialog
import coil.load
import com.google.android.material.appbar.AppBarLayout
import com.lorririx.sheetselection.SheetSelection
import com.lorririx.sheetselection.SheetSelectionItem
import com.orhanobut.dialogplus.DialogPlus
import com.orhanobut.dialogplus.ListHolder
import com.orhanobut.dialogplus.adapter.SimpleAdapter
import com.orhanobut.dialogplus.adapter.SimpleMenuItem
import com.torteren.call.customview.AppBarStateChangeListener
import com.torteren.call.extensions.toast
import com.torteren.call.model.Contact
import com.torteren.call.model.MyCallLog
import com.torteren.call.ui.calllog.model.CallLogDao
import com.torteren.call.ui.calllog.model.CallLogRepository
import com.torteren.call.ui.calllog.viewmodel.CallLogViewModel
import com.torteren.call.ui.calllog.viewmodel.CallLogViewModelFactory
import com.torteren.call.ui.contacts.model.ContactDbViewModel
import com.torteren.call.utils.CallHelper
import com.torteren.call.utils.ContactHelper
import com.taldabex.contactsandcall.R
import com.taldabex.contactsandcall.base.BaseActivity
import com.torteren.call.extensions.checkForPermission
import com.torteren.call.extensions.copyToClipBoard
import com.torteren.call.extensions.showSnackBar
import com.taldabex.contactsandcall.databinding.ActivityCalllogDetailBinding
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Handles clicks on the three action rows itself through View.OnClickListener; the back button and
 * the toolbar's up arrow both end with RESULT_OK.
 */
class DetailCallLogActivity : BaseActivity(), View.OnClickListener {
    /**
     * Created only in setupView, so it stays null while the contact lookup is still running.
     */
    private var mAdapter: DetailCallLogAdapter? = null
    lateinit var viewModel: CallLogViewModel
    internal lateinit var mCallLog: MyCallLog
    internal var mContact: Contact? = null
    private lateinit var binding: ActivityCalllogDetailBinding
    /**
     * Set only by showMenuMore; handleBlocking relies on it, so the menu must be built before any
     * block or unblock action runs.
     */
    private var isContactBlocked = false
    internal lateinit var contactDbViewModel: ContactDbViewModel

    companion object {
        /**
         * The "key_call_log" extra key must match the one onCreate reads, because onCreate unwraps
         * it with !! and throws when the extra is missing.
         */
        fun startActivity(activity: Activity, callLog: MyCallLog) {
            val intent = Intent(activity, DetailCallLogActivity::class.java)
            intent.putExtra("key_call_log", callLog)
            activity.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCalllogDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            supportActionBar!!.title = ""
        }

        // Sends the system back gesture to the same handler as the toolbar's home button, so both
        // paths return RESULT_OK.
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    this@DetailCallLogActivity.handleOnBackPressed()
                }

            },
        )

        binding.llCall.setOnClickListener(this)
        binding.llMessage.setOnClickListener(this)
        binding.llCopy.setOnClickListener(this)

        val dao = CallLogDao(contentResolver)
        val repository = CallLogRepository(dao)
        val factory = CallLogViewModelFactory(repository)
        viewModel = ViewModelProvider(this, factory)[CallLogViewModel::class.java]
        contactDbViewModel = ViewModelProvider(this)[ContactDbViewModel::class.java]
        // From API 33 the typed getParcelableExtra is used; older releases fall back to the
        // untyped overload, which relies on the generic type of mCallLog.
        mCallLog = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra("key_call_log", MyCallLog::class.java)!!
        } else {
            intent.getParcelableExtra("key_call_log")!!
        }
        // The contact lookup reads the content resolver on the IO dispatcher. setupView then runs
        // back on Main because it touches views. Until that happens, mContact is null and mAdapter
        // is not created. Leaving the screen cancels the lookup, so setupView never runs after
        // onDestroy.
        lifecycleScope.launch {
            // An empty lookupUri gives a null uri, so the lookup falls through to the number
            // search below.
            val uri = if (mCallLog.lookupUri.isEmpty()) null else Uri.parse(mCallLog.lookupUri)
            launch(Dispatchers.IO) {
                var contact: Contact? = null
                contact = ContactHelper.getContactFromUri(contentResolver, uri)
                // When the URI lookup returns nothing, the contact is looked up by the call's
                // number instead; if both return null, the screen treats the caller as unknown.
                if (contact == null) {
                    contact = ContactHelper.filterContactByNumber(contentResolver, mCallLog.number)
                }
                // Written on the IO thread before the Main launch is queued, so setupView sees the
                // lookup result.
                mContact = contact
                launch(Dispatchers.Main) {
                    setupView()
                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_detail_calllog, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                handleOnBackPressed()
                return true
            }

            R.id.action_more -> {
                showMenuMore()
                return true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.llCall -> CallHelper.call(this, mCallLog.number)
            R.id.llMessage -> CallHelper.message(this, mCallLog.number)
            R.id.llCopy -> showCopyBottomSheetMenu()
        }
    }

    private fun handleOnBackPressed() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    /**
     * Positions follow the order in which showMenuMore adds items. With a contact: 0 edit, 1
     * share, 2 delete, 3 block or unblock. Without one: 0 create, 1 delete, 2 block or unblock.
     */
    private fun onMenuItemClick(position: Int) {
        if (mContact != null) {
            when (position) {
                0 -> {
                    editContact(mContact!!)
                }

                1 -> share(mContact!!)

                2 -> onDelete()

                3 -> handleBlocking(mContact!!)
            }
        } else {
            when (position) {
                0 -> {
                    ContactHelper.addNewContact(this, mCallLog.number)
                }

                1 -> onDelete()

                2 -> handleBlocking(mCallLog.number)
            }
        }
    }

    /**
     * The name shown comes from the call entry, not from mContact; for example, a call with an
     * empty name and number 555 shows 555 as the title and the "unknown" label underneath.
     */
    internal fun setupView() {
        if (mCallLog.name.isEmpty()) {
            binding.tvName.text = mCallLog.number
            binding.tvMobile.setText(R.string.unknown)
        } else {
            binding.tvName.text = mCallLog.name
            binding.tvMobile.setText(R.string.mobile)
        }
        binding.tvNumber.text = mCallLog.number

        // The default icon is used when no contact was found or the contact has no photo URI;
        // otherwise Coil loads the photo URI.
        if (mContact == null) {
            binding.ivAvatar.load(R.drawable.ic_user_white)
        } else {
            if (mContact?.photoUri.isNullOrEmpty()) {
                binding.ivAvatar.load(R.drawable.ic_user_white)
            } else {
                binding.ivAvatar.load(mContact?.photoUri)
            }
        }

        mAdapter = DetailCallLogAdapter(this)
        binding.rvCallLogs.setAdapter(mAdapter)
        binding.rvCallLogs.layoutManager = LinearLayoutManager(this)
        binding.rvCallLogs.setHasFixedSize(true)
        val dao = CallLogDao(contentResolver)
        val repository = CallLogRepository(dao)
        val factory = CallLogViewModelFactory(repository)
        viewModel = ViewModelProvider(this, factory)[CallLogViewModel::class.java]
        // Chooses the history query: with no contact it is by number. With a contact, a non-empty
        // lookupUri and API 21 or later, it is by URI. For example, a contact found only by number
        // has an empty lookupUri, so it is still queried by number.
        if (mContact == null){
            mAdapter?.updateData(viewModel.getDetailCallLogs(mCallLog.number))
        } else {
            val uri = if (mCallLog.lookupUri.isEmpty()) null else Uri.parse(mCallLog.lookupUri)
            if (uri != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mAdapter?.updateData(viewModel.getDetailCallLogs(uri))
            } else {
                mAdapter?.updateData(viewModel.getDetailCallLogs(mCallLog.number))
            }
        }
        // The collapsing toolbar shows the screen title only while fully collapsed; when expanded
        // the title is cleared, and intermediate states leave it unchanged.
        binding.appbar.addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout, state: State?) {
                when (state) {
                    State.EXPANDED -> binding.collapsingToolbar.title = ""
                    State.COLLAPSED -> binding.collapsingToolbar.title = getString(
                        R.string.detail_call_log)
                    else -> {

                    }
                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // The ?. skips this when the screen closes before setupView has created the adapter.
        mAdapter?.removeAdListener()
    }

    /**
     * Reads the blocked state on the IO dispatcher, then builds and shows the menu on Main; the
     * result is also kept in isContactBlocked for handleBlocking.
     */
    private fun showMenuMore() {
        CoroutineScope(Dispatchers.Main).launch {
            val menuItems = arrayListOf<SimpleMenuItem>()
            // A known contact is checked by its id, and an unknown caller by the raw number.
            isContactBlocked = if (mContact == null) {
                menuItems.add(SimpleMenuItem(getString(R.string.create_contact), R.drawable.ic_menu_add_primary))
                withContext(Dispatchers.IO){contactDbViewModel.isNumberBlocked(mCallLog.number)}
            } else {
                menuItems.add(SimpleMenuItem(getString(R.string.edit_contact), R.drawable.ic_edit))
                menuItems.add(SimpleMenuItem(getString(R.string.share_contact), R.drawable.ic_share))
                val contact = mContact!!
                withContext(Dispatchers.IO){contactDbViewModel.isContactBlocked(contact.id)}
            }
            menuItems.add(SimpleMenuItem(getString(R.string.delete_call_log_title), R.drawable.ic_delete))
            // The last item's label flips between block and unblock to match the state just read.
            val menuBlock = if (isContactBlocked) R.string.unblock else R.string.block
            menuItems.add(SimpleMenuItem(getString(menuBlock), R.drawable.ic_block))
            val adapter = SimpleAdapter(this@DetailCallLogActivity, false, menuItems)

            // The header shows the contact's nameTitle, or the number when no contact was found;
            // the listener dismisses the dialog and passes the tapped position on.
            DialogPlus.defaultDialog(this@DetailCallLogActivity).defaultHeader()
                .setHeaderTitle(mContact?.nameTitle ?: mCallLog.number).setContentHolder(ListHolder())
                .setAdapter(adapter).setOnItemClickListener { dialog, item, view, position ->
                    dialog.dismiss()
                    onMenuItemClick(position)
                }.create().show()
        }
    }

    private fun editContact(contact: Contact) {
        // Builds a contacts lookup URI from the contact's id and lookup key, which
        // ContactHelper.editContact then opens.
        val lookupUri = ContactsContract.Contacts.getLookupUri(contact.id.toLong(), contact.lookupKey)
        ContactHelper.editContact(this, lookupUri)
    }

    private fun share(contact: Contact) {
        ContactHelper.shareContact(this, contact.lookupKey)
    }

    /**
     * A result of -1 from unblock or block means failure, and no snackbar is shown then; any other
     * result shows a message naming the contact.
     */
    private fun handleBlocking(contact: Contact) = lifecycleScope.launch {
        if (isContactBlocked) {
            val result = contactDbViewModel.unblock(contact)
            if (result != -1) {
                val message =
                    String.format(getString(R.string.unblocked_contact_message), contact.nameTitle)
                showSnackBar(message)
            }
        } else {
            val result = contactDbViewModel.block(contact)
            if (result != -1L) {
                val message =
                    String.format(getString(R.string.blocked_contact_message), contact.nameTitle)
                showSnackBar(message)
            }
        }
    }

    /**
     * Unknown callers are unblocked by number alone; blocking them instead stores a new Contact
     * record built below.
     */
    private fun handleBlocking(number: String) = lifecycleScope.launch {
        if (isContactBlocked) {
            val result = contactDbViewModel.unblock(number)
            if (result != -1) {
                val message = String.format(getString(R.string.unblocked_contact_message), number)
                showSnackBar(message)
            }
        } else {
            // The record gets a random UUID id, the "unknown" label as its name and the number,
            // with its two trailing fields empty.
            val contact = Contact(UUID.randomUUID().toString(), getString(R.string.unknown), number, "", "")
            val result = contactDbViewModel.block(contact)
            if (result != -1L) {
                val message = String.format(getString(R.string.blocked_contact_message), number)
                showSnackBar(message)
            }
        }
    }

    /**
     * Asks for confirmation, then deletes the entry only when both permission checks return true.
     */
    private fun onDelete() {
        SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
            .setTitleText(getString(R.string.delete_call_log_title))
            .setContentText(getString(R.string.delete_call_log_msg))
            .setConfirmText(getString(R.string.yes))
            .setCancelText(getString(R.string.no))
            .setConfirmClickListener { sweetAlertDialog ->
                sweetAlertDialog.dismiss()
                if (checkForPermission(Manifest.permission.WRITE_CALL_LOG)) {
                    if (checkForPermission(Manifest.permission.WRITE_CONTACTS)) {
                        // Collects the entry's own id plus its childIds, so grouped calls are
                        // removed together; for example id 10 with children [11, 12] deletes [10,
                        // 11, 12].
                        val ids = arrayListOf<Long>()
                        ids.add(mCallLog.id)
                        ids.addAll(mCallLog.childIds)
                        lifecycleScope.launch {
                            val result = viewModel.deleteCallLogs(ids)
                            // On success the screen closes with finish, not through
                            // handleOnBackPressed, so RESULT_OK is not set here; -1 means failure
                            // and keeps the screen open with an error snackbar.
                            if (result != -1) {
                                finish()
                            } else {
                                showSnackBar(R.string.msg_delete_call_log_failed)
                            }
                        }
                    }
                }
            }
            .show()
    }

    private fun showCopyBottomSheetMenu(){
        val items = listOf(SheetSelectionItem ("1",
            getString(R.string.copy_phone_number),R.drawable.icon_call),
            SheetSelectionItem("2", getString(R.string.copy_phone_name),
                R.drawable.ic_contact_green),
            SheetSelectionItem("3", getString(R.string.copy_phone_name_and_phone_number),
                R.drawable.ic_phone_and_name))

        // Click positions 0, 1 and 2 match the items with ids "1", "2" and "3" in the list above.
        SheetSelection.Builder(this)
            .title(getString(R.string.copy_contact_info))
            .items(items)
            .showDraggedIndicator(true)
            .searchEnabled(false)
            .onItemClickListener { _, position ->
                when (position) {
                    0 -> {
                        // Copies only the number, labelled with the phone number string.
                        copyToClipBoard(getString(R.string.phone_number), mCallLog.number)
                        toast(
                            String.format(
                                Locale.getDefault(),
                                getString(R.string.copy_to_clip_board),
                                getString(R.string.phone_number)
                            )
                        )
                    }
                    1 -> {
                        // Copies the name taken from the call entry, which can be empty for an
                        // unknown caller.
                        copyToClipBoard(getString(R.string.phone_name), mCallLog.name)
                        toast(
                            String.format(
                                Locale.getDefault(),
                                getString(R.string.copy_to_clip_board),
                                getString(R.string.phone_name)
                            )
                        )
                    }
                    2 -> {
                        // Joins the name and number with a newline, for example "Ann\n555"; the
                        // clipboard label is the phone number string, while the toast names both
                        // fields.
                        val info = mCallLog.name + "\n" + mCallLog.number
                        copyToClipBoard(getString(R.string.phone_number), info)
                        toast(
                            String.format(
                                Locale.getDefault(),
                                getString(R.string.copy_to_clip_board),
                                getString(R.string.phone_name_and_number)
                            )
                        )
                    }
                }
            }
            .show()
    }
}
