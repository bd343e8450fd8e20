/*
 * Shows the user's blocked contacts and lets them call, message, copy or unblock each one, or add
 * new entries. The ContactDbViewModel's blockedContacts LiveData drives the screen: onCreate
 * observes it, and onResume and the block and unblock actions call fetchBlockedContacts. The
 * observer then pushes each result into BlockAdapter and toggles the empty-state text. New entries
 * come either from a typed number, wrapped in a placeholder Contact, or from
 * SelectContactActivity, whose result arrives through ActivityLauncher's callback. Calls to the
 * view model's block and unblock run inside runBlocking on the main thread.
 */
package com.taldabex.contactsandcall.ui.block.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorririx.sheetselection.SheetSelection
import com.lorririx.sheetselection.SheetSelectionItem
import com.orhanobut.dialogplus.DialogPlus
import com.orhanobut.dialogplus.ListHolder
import com.orhanobut.dialogplus.adapter.SimpleAdapter
import com.orhanobut.dialogplus.adapter.SimpleMenuItem
import com.torteren.call.extensions.toast
import com.torteren.call.model.Contact
import com.torteren.call.ui.contacts.model.ContactDbViewModel
import com.torteren.call.utils.CallHelper
import com.taldabex.contactsandcall.R
import com.taldabex.contactsandcall.base.BaseActivity
import com.torteren.call.extensions.copyToClipBoard
import com.taldabex.contactsandcall.base.extensions.hideKeyBoard
import com.torteren.call.extensions.showSnackBar
import com.taldabex.contactsandcall.databinding.ActivityBlockedContactsBinding
import com.taldabex.contactsandcall.ui.contactselect.view.SelectContactActivity
import com.taldabex.contactsandcall.utils.ActivityLauncher
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.runBlocking

/**
 * Implements OnActivityResult so that addFromContacts can pass this activity as the receiver of
 * the picked contact.
 */
class BlockedContactsActivity : BaseActivity(), ActivityLauncher.OnActivityResult {

  private lateinit var binding: ActivityBlockedContactsBinding
  private lateinit var viewModel: ContactDbViewModel
  /**
   * Created in onCreate and also read by blockContact to skip contacts that are already listed.
   */
  private var adapter: BlockAdapter? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    binding = ActivityBlockedContactsBinding.inflate(layoutInflater)
    setContentView(binding.root)
    setSupportActionBar(binding.toolbar)
    supportActionBar?.setDisplayHomeAsUpEnabled(true)
    supportActionBar?.setTitle(R.string.block_contacts)

    // The three function references are how row interactions reach this activity: call and message
    // receive the phone string, and a long press receives the whole Contact and opens the action
    // dialog.
    adapter = BlockAdapter(
      this,
      this::onActionCall,
      this::onMessage,
      this::onLongClick
    )
    binding.rvBlockedContacts.layoutManager = LinearLayoutManager(this)
    binding.rvBlockedContacts.setHasFixedSize(true)
    binding.rvBlockedContacts.adapter = adapter
    viewModel = ViewModelProvider(this)[ContactDbViewModel::class.java]
    // Runs for every value the view model posts while this activity is active; an empty list shows
    // tvNoBlockedContact and hides it otherwise.
    viewModel.blockedContacts.observe(this) { blockedContacts ->
      adapter?.updateData(blockedContacts)
      binding.tvNoBlockedContact.visibility = if (blockedContacts.isEmpty()) View.VISIBLE else View.GONE
    }
  }

  override fun onResume() {
    super.onResume()
    // Reloads the list each time the activity comes to the foreground, including the first start
    // after onCreate.
    viewModel.fetchBlockedContacts()
  }

  override fun onCreateOptionsMenu(menu: Menu): Boolean {
    menuInflater.inflate(R.menu.menu_blocked_contact, menu)
    return true
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    when (item.itemId) {
      R.id.action_add -> {
        showAddBlacklistBottomSheetMenu()
        return true
      }
      android.R.id.home -> {
        finish()
        return true
      }
      else -> return super.onOptionsItemSelected(item)
    }
  }

  /**
   * Only RESULT_OK for REQUEST_OPEN_SELECT_ACTIVITY is handled. A null intent or an absent
   * "key_contact" extra yields null, and nothing is blocked. API 33 (TIRAMISU) and later use the
   * typed getParcelableExtra overload.
   */
  override fun onActivityResultCallback(requestCode: Int, resultCode: Int, data: Intent?) {
    if (resultCode == Activity.RESULT_OK) {
      when (requestCode) {
        REQUEST_OPEN_SELECT_ACTIVITY -> {
          val contact: Contact? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) data?.getParcelableExtra(
            "key_contact", Contact::class.java
          )
          else data?.getParcelableExtra("key_contact")
          contact?.let {
            blockContact(contact)
          }
        }
      }
    }
  }

  private fun onActionCall(phone: String) {
    CallHelper.call(this, phone)
  }

  private fun onMessage(phone: String) {
    CallHelper.message(this, phone)
  }

  private fun onLongClick(contact: Contact) {
    // The order of these four items is what onMenuPopupClick's positions 0 to 3 refer to, so
    // adding or reordering an entry needs the same change there.
    val data: ArrayList<SimpleMenuItem> = arrayListOf(
      SimpleMenuItem(this.getString(R.string.call), R.drawable.ic_call_menu_primary),
      SimpleMenuItem(this.getString(R.string.message), R.drawable.ic_message),
      SimpleMenuItem(this.getString(R.string.copy_phone_number), R.drawable.ic_copy_primary),
      SimpleMenuItem(this.getString(R.string.unblock), R.drawable.ic_block)
    )

    val dialogPopupPlusAdapter = SimpleAdapter(this@BlockedContactsActivity, false, data)
    DialogPlus.defaultDialog(this)
      .defaultHeader()
      .setHeaderTitle(contact.nameTitle)
      .setContentHolder(ListHolder())
      .setAdapter(dialogPopupPlusAdapter)
      .setOnItemClickListener { dialog: DialogPlus, _, _, position: Int ->
        dialog.dismiss()
        // The dialog is dismissed first, then the chosen position is dispatched with the contact
        // captured from the long press.
        onMenuPopupClick(position, contact)
      }
      .create()
      .show()
  }

  private fun onMenuPopupClick(position: Int, contact: Contact) {
    when (position) {
      0 -> {
        onActionCall(contact.number)
      }

      1 -> {
        onMessage(contact.number)
      }

      2 -> {
        copyToClipBoard(getString(R.string.phone_number), contact.number)
        // The copy_to_clip_board string is used as a format pattern, with the phone_number label
        // as its argument.
        val message = String.format(
          Locale.getDefault(),
          getString(R.string.copy_to_clip_board), getString(R.string.phone_number)
        )
        toast(message)
      }

      3 -> {
        unblock(contact)
      }
    }
  }

  private fun unblock(contact: Contact) {
    // runBlocking holds the UI thread until the view model returns, so the result is known before
    // deciding whether to report success.
    val result = runBlocking {
      viewModel.unblock(contact)
    }
    // A result of -1 means nothing was unblocked, so the message and the refresh happen only when
    // some other result comes back.
    if(result != -1){
      val message = String.format(getString(R.string.unblocked_contact_message), contact.nameTitle)
      showSnackBar(message)
      viewModel.fetchBlockedContacts()
    }
  }

  private fun blockNumber(number: String) {
    // A typed number has no stored contact, so one is built with a fresh random UUID as its id,
    // the unknown string as its name and empty strings for the last two fields.
    val contact = Contact(UUID.randomUUID().toString(), getString(R.string.unknown), number, "", "")
    blockContact(contact)
  }

  private fun blockContact(contact: Contact) {
    // If adapter is still null, the safe call gives null rather than true, so the duplicate check
    // is skipped and blocking goes ahead.
    if (adapter?.contains(contact) == true) {
      return
    }
    runBlocking {
      viewModel.block(contact)
    }
  }

  private fun showAddBlacklistBottomSheetMenu() {
    // The listener below switches on list position, not on the ids "1" and "2", so item order
    // decides which action runs.
    val items = listOf(
      SheetSelectionItem("1", getString(R.string.add_phone_number), R.drawable.icon_call),
      SheetSelectionItem("2", getString(R.string.add_from_contacts), R.drawable.ic_contact_green)
    )
    SheetSelection.Builder(this)
      .title(getString(R.string.add_to_blacklist))
      .items(items)
      .showDraggedIndicator(true)
      .searchEnabled(false)
      .onItemClickListener { _, position ->
        when (position) {
          0 -> addPhoneNumber()
          1 -> addFromContacts()
        }
      }
      .show()
  }

  private fun addPhoneNumber() {
    DialogPlus.defaultDialog(this)
      .defaultHeader()
      .setHeaderTitle(getString(R.string.enter_the_number_to_block))
      .defaultFooter()
      .setOnFooterConfirmButtonClick(getString(R.string.number_is_empty)) { responseText ->
        blockNumber(responseText)
        // blockNumber does not refresh the list itself, so the fetch here makes the new entry
        // appear.
        viewModel.fetchBlockedContacts()
      }
      .defaultContentView()
      .setOnDismissListener {
        // Hides the soft keyboard that the number input may have opened, whether the dialog was
        // confirmed or cancelled.
        this@BlockedContactsActivity.window.decorView.hideKeyBoard()
      }
      .create()
      .show()
  }

  private fun addFromContacts() {
    // Passes this activity as the result receiver, so the chosen contact comes back through
    // onActivityResultCallback with request code 100.
    startActivityForResult(Intent(this, SelectContactActivity::class.java), REQUEST_OPEN_SELECT_ACTIVITY, this)
  }

  companion object {
    const val REQUEST_OPEN_SELECT_ACTIVITY = 100
    /**
     * Starts the screen from any Context with a plain intent that carries no extras.
     */
    fun startActivity(context: Context) {
      val intent = Intent(context, BlockedContactsActivity::class.java)
      context.startActivity(intent)
    }
  }

}
