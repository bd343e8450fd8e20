/*
 * Lists the contacts that ContactViewModel reports as duplicates and lets the user call, message,
 * copy or delete them. onCreate builds the DAO, repository and factory over the content resolver,
 * then observes the duplicate list: each emission goes to DuplicateAdapter and toggles the
 * empty-state text. Row taps reach CallHelper through callbacks handed to the adapter, and a long
 * press opens a three-item menu. Deleting asks for confirmation, checks both contacts permissions,
 * then runs in lifecycleScope and removes rows only when the result is not -1. Both system back
 * and toolbar up end the screen with RESULT_OK.
 */
package com.taldabex.contactsandcall.ui.duplicate.view

import android.Manifest
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import cn.pedant.SweetAlert.SweetAlertDialog
import com.orhanobut.dialogplus.DialogPlus
import com.orhanobut.dialogplus.ListHolder
import com.orhanobut.dialogplus.adapter.SimpleAdapter
import com.orhanobut.dialogplus.adapter.SimpleMenuItem
import com.torteren.call.extensions.showSnackBar
import com.torteren.call.extensions.toast
import com.torteren.call.model.Contact
import com.torteren.call.ui.contacts.model.ContactDao
import com.torteren.call.ui.contacts.model.ContactRepository
import com.torteren.call.ui.contacts.viewmodel.ContactViewModel
import com.torteren.call.ui.contacts.viewmodel.ContactViewModelFactory
import com.torteren.call.utils.CallHelper
import com.taldabex.contactsandcall.R
import com.taldabex.contactsandcall.base.BaseActivity
import com.taldabex.contactsandcall.base.extensions.checkForPermission
import com.taldabex.contactsandcall.base.extensions.copyToClipBoard
import com.taldabex.contactsandcall.base.extensions.showSnackBar
import com.taldabex.contactsandcall.databinding.ActivityDuplicateContactsBinding
import java.util.Locale
import kotlinx.coroutines.launch

class DuplicateContactsActivity : BaseActivity() {

    /**
     * Set in onCreate, so the null-safe calls below only skip work if they run before that point.
     */
    private var adapter: DuplicateAdapter? = null
    lateinit var viewModel: ContactViewModel
    private lateinit var binding: ActivityDuplicateContactsBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDuplicateContactsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setTitle(R.string.duplicate_contacts)
        }
        // Routing system back through the same handler as the toolbar up button means the caller
        // receives RESULT_OK on either path.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                this@DuplicateContactsActivity.handleOnBackPressed()
            }
        })
        // The adapter calls these method references for a row's call action, message action and
        // long press.
        adapter = DuplicateAdapter(this, ::onActionCall, ::onMessage, ::onLongClick)
        binding.rvDuplicateContacts.layoutManager = LinearLayoutManager(this)
        binding.rvDuplicateContacts.setHasFixedSize(true)
        binding.rvDuplicateContacts.adapter = adapter

        // Initialize ContactRepository
        val contactDao = ContactDao(contentResolver)
        val repository = ContactRepository(contactDao)
        val factory = ContactViewModelFactory(repository)
        // The factory is needed because ContactViewModel takes the repository as a constructor
        // argument, and the provider keeps the same instance across configuration changes.
        viewModel = ViewModelProvider(this, factory)[ContactViewModel::class.java]
        // With the activity as owner, updates arrive only while it is started. Each list replaces
        // the adapter's data and shows the empty text when it has no items.
        viewModel.getDuplicateContacts().observe(this) { contacts ->
            adapter?.updateData(contacts)
            binding.tvNoDuplicateContact.visibility = if (contacts.isEmpty()) View.VISIBLE else View.GONE
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_duplicate_contact, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_delete -> {
                deleteSelectedContacts()
                true
            }

            android.R.id.home -> {
                handleOnBackPressed()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * setResult must come before finish so the result is attached when the activity closes.
     */
    private fun handleOnBackPressed() {
        setResult(RESULT_OK)
        finish()
    }

    fun onActionCall(phoneNumber: String) {
        CallHelper.call(this, phoneNumber)
    }

    fun onMessage(phoneNumber: String) {
        CallHelper.message(this, phoneNumber)
    }

    fun onLongClick(contact: Contact) {
        // The order of these items fixes the indexes that onMenuPopupClick switches on: 0 is call,
        // 1 is message and 2 is copy.
        val myItems = arrayListOf(
            SimpleMenuItem(getString(R.string.call), R.drawable.ic_call_menu_primary),
            SimpleMenuItem(getString(R.string.message), R.drawable.ic_message),
            SimpleMenuItem(getString(R.string.copy_phone_number), R.drawable.ic_copy_primary)
        )
        val myAdapter = SimpleAdapter(this, false, myItems)
        val dialog = DialogPlus.defaultDialog(this)
            .defaultHeader()
            .setHeaderTitle(contact.nameTitle)
            .setContentHolder(ListHolder())
            .setAdapter(myAdapter)
            .setOnItemClickListener { dialog: DialogPlus, _: Any, _: View, itemIndex: Int ->
                dialog.dismiss()
                // The dialog is dismissed before the action runs, and itemIndex is the position in
                // myItems.
                onMenuPopupClick(itemIndex, contact)
            }
            .create()
        dialog.show()
    }

    private fun onMenuPopupClick(position: Int, contact: Contact) {
        // Any index other than 0, 1 or 2 does nothing.
        when (position) {
            0 -> onActionCall(contact.number)

            1 -> onMessage(contact.number)

            2 -> {
                copyToClipBoard(
                    this,
                    getString(R.string.phone_number),
                    contact.number
                )
                // The format string gets the label text for "phone number" as its argument, not
                // the number itself.
                toast(
                    String.format(
                        Locale.getDefault(),
                        getString(R.string.copy_to_clip_board),
                        getString(R.string.phone_number)
                    )
                )
            }
        }
    }

    private fun deleteSelectedContacts() {
        // A null adapter counts as an empty selection, so the snackbar is shown instead of the
        // dialog.
        val cList = adapter?.getSelectedContacts() ?: emptyList()
        if (cList.isEmpty()) {
            showSnackBar(R.string.no_selected_contact)
            return
        }

        SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
            .setTitleText(getString(R.string.delete_contact_title))
            .setContentText(getString(R.string.delete_contact_msg))
            .setConfirmText(getString(R.string.yes))
            .setCancelText(getString(R.string.no))
            .setConfirmClickListener { sDialog ->
                sDialog.dismiss()
                // If either permission is missing, both are requested with code 100 and this
                // confirm does not delete anything. The delete runs only on a later confirm once
                // both permissions are granted.
                when {
                    // Check and request permission if needed
                    !checkForPermission(this, Manifest.permission.READ_CONTACTS)
                            || !checkForPermission(this, Manifest.permission.WRITE_CONTACTS) -> {
                        val permissions =
                            arrayOf(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS)
                        // The guard is needed because Activity.requestPermissions exists only from
                        // API 23.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            requestPermissions(permissions, 100)
                        }
                    }
                    else -> lifecycleScope.launch {
                        // The delete runs off the main thread, and the adapter is changed only
                        // once the result is known.
                        val deletedCount = viewModel.deleteContacts(cList.map { it.id })
                        // -1 signals a failed delete
                        if (deletedCount != -1) {
                            // This removes the adapter's current selection. It matches cList only
                            // if the selection did not change while the delete was running.
                            adapter?.removeSelectedContacts()
                        } else {
                            binding.root.showSnackBar(R.string.msg_delete_contact_failed)
                        }
                    }
                }
            }
            .show()
    }
}
