/*
 * A dialer keypad screen with a contact list underneath. Number-pad presses and the delete button
 * edit the number field at its cursor. Every text change toggles the add-contact and delete
 * buttons and runs a search through the contact view model, whose filtered LiveData refills the
 * adapter and the empty-state label. Action buttons pass the typed number to call, message, copy
 * or add-contact helpers. Tapping a contact loads its number into the field, while a long press
 * opens an eleven-entry menu whose positions are matched by index in onMenuPopupClick.
 */
package com.taldabex.contactsandcall.ui.keypad.view

import android.Manifest.permission.READ_CONTACTS
import android.Manifest.permission.WRITE_CONTACTS
import android.content.ContentResolver
import android.os.Build
import android.os.Bundle
import android.provider.ContactsContract
import android.text.Editable
import android.text.TextWatcher
import android.transition.TransitionInflater
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import cn.pedant.SweetAlert.SweetAlertDialog
import com.lorririx.sheetselection.SheetSelection
import com.lorririx.sheetselection.SheetSelectionItem
import com.orhanobut.dialogplus.DialogPlus
import com.orhanobut.dialogplus.ListHolder
import com.orhanobut.dialogplus.adapter.SimpleAdapter
import com.orhanobut.dialogplus.adapter.SimpleMenuItem
import com.torteren.call.extensions.toast
import com.torteren.call.model.Contact
import com.torteren.call.ui.contacts.model.ContactDao
import com.torteren.call.ui.contacts.model.ContactDbViewModel
import com.torteren.call.ui.contacts.model.ContactRepository
import com.torteren.call.ui.contacts.viewmodel.ContactViewModel
import com.torteren.call.ui.contacts.viewmodel.ContactViewModelFactory
import com.torteren.call.utils.CallHelper
import com.torteren.call.utils.ContactHelper
import com.torteren.numberkeypad.MaterialNumberpad
import com.taldabex.contactsandcall.R
import com.taldabex.contactsandcall.base.extensions.checkForPermission
import com.torteren.call.extensions.copyToClipBoard
import com.taldabex.contactsandcall.base.extensions.getColorResId
import com.taldabex.contactsandcall.base.extensions.hideSoftKeyboard
import com.taldabex.contactsandcall.base.extensions.showSnackBar
import com.taldabex.contactsandcall.databinding.FragmentKeypadBinding
import com.taldabex.contactsandcall.ui.callhistory.view.CallHistoryActivity
import com.taldabex.contactsandcall.ui.contactdetail.DetailContactActivity
import com.taldabex.contactsandcall.ui.contacts.view.ContactAdapter
import com.taldabex.contactsandcall.ui.main.MainActivity
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

/**
 * Serves as both the number-pad listener and the click listener for every action button, so one
 * instance dispatches all keypad input.
 */
@Suppress("SameParameterValue")
class KeypadFragment :
    Fragment(),
    MaterialNumberpad.OnNumpadClickListener, View.OnClickListener {

    /**
     * Assigned in onCreateView; any use before that throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentKeypadBinding
    /**
     * Stays null until initView runs, which is why the list observer reaches it through a safe
     * call.
     */
    private var adapter: ContactAdapter? = null
    /**
     * Built in onViewCreated over a ContentResolver-backed repository; it serves searching,
     * filtering and deleting contacts.
     */
    lateinit var viewModel: ContactViewModel
    /**
     * Created with the default factory; used only for reading and changing a contact's favorite
     * and blocked state.
     */
    lateinit var contactDbViewModel: ContactDbViewModel

    companion object {
        fun newInstance(): KeypadFragment {
            return KeypadFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned root view
        // itself.
        binding = FragmentKeypadBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Transition inflation is guarded to Lollipop and later, where these transition APIs
        // exist.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            sharedElementEnterTransition = TransitionInflater.from(context)
                .inflateTransition(android.R.transition.fade)
        }
        // initView runs before the observer is attached, so the adapter already exists when the
        // first filtered list arrives.
        initView()
        // Wires the ContentResolver through DAO, repository and factory so the view model reads
        // the device contacts.
        val contentResolver: ContentResolver = requireContext().contentResolver
        val contactDao = ContactDao(contentResolver)
        val contactRepository = ContactRepository(contactDao)
        val factory = ContactViewModelFactory(contactRepository)
        viewModel = ViewModelProvider(this, factory)[ContactViewModel::class.java]

        contactDbViewModel = ViewModelProvider(this)[ContactDbViewModel::class.java]
        // The observer is bound to viewLifecycleOwner, so it stops when the view is destroyed even
        // if the fragment lives on.
        val filteredContactsLiveData = viewModel.filterContacts()
        filteredContactsLiveData.observe(viewLifecycleOwner) { contacts ->
            adapter?.updateData(contacts)
            // Empty results show the "no contacts" label and hide the index bar; any result
            // reverses both.
            binding.fragmentContacts.tvNoContacts.visibility =
                if (contacts.isEmpty()) View.VISIBLE else View.GONE
            binding.fragmentContacts.rvContacts.setIndexBarVisibility(contacts.isNotEmpty())
        }
    }

    override fun onNumpadClick(action: Int) {
        // Action codes 0 to 9 are digits, 10 is '*' and 11 is '#'; any other value falls through
        // the when and is ignored.
        when (action) {
            in 0..9 -> appendText(action.toString())
            10 ->
                appendText("*")

            11 ->
                appendText("#")

        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.button_action_message -> {
                // Trimming makes whitespace-only input count as empty, so nothing is sent for it.
                val number = binding.edtNumber.text.toString().trim()
                if (number.isNotEmpty()) {
                    context?.let {
                        CallHelper.message(it, number)
                        // The field is cleared only after handing the number off, and only when a
                        // context exists.
                        setInputText("")
                    }

                }
            }
            R.id.button_action_copy -> {
                val number = binding.edtNumber.text.toString().trim()
                if (number.isNotEmpty()) {
                    context?.let {
                        // Copies under the phone_number label, then toasts a message formatted
                        // from copy_to_clip_board; unlike call and message, the field keeps its
                        // text.
                        it.copyToClipBoard(getString(R.string.phone_number), number)
                    }
                    context?.let {
                        val message = String.format(
                            Locale.getDefault(),
                            getString(R.string.copy_to_clip_board),
                            getString(R.string.number)
                        )
                        it.toast(message)
                    }
                }
            }
            R.id.button_action_call -> {
                val number = binding.edtNumber.text.toString().trim()
                if (number.isNotEmpty()) {
                    // Calling uses the hosting activity rather than a plain context.
                    activity?.let {
                        CallHelper.call(it, number)
                        setInputText("")
                    }
                }
            }
            R.id.btnAddContact -> {
                // There is no emptiness check here; the text watcher hides this button while the
                // field is empty.
                context?.let {
                    val number = binding.edtNumber.text.toString().trim()
                    ContactHelper.addNewContact(it, number)
                }
            }
            R.id.btnDelete -> {
                // Not trimmed, because the selection offsets refer to the raw text.
                val number = binding.edtNumber.text.toString()
                val start = binding.edtNumber.selectionStart
                val end = binding.edtNumber.selectionEnd
                // With no selection, the character before the cursor is removed: "12345" with the
                // cursor at 3 calls trimText(…, 2, 3), giving "1245". A cursor at 0 does nothing,
                // and a selection from 1 to 4 removes "234".
                if (start == end) {
                    if (start != 0) {
                        trimText(number, start - 1, end)
                    }
                } else {
                    trimText(number, start, end)
                }
            }
        }
    }

    /**
     * Puts the cursor at the end; setText fires the text watcher, so this also reruns the search.
     */
    fun setInputText(text: String) {
        binding.edtNumber.setText(text)
        binding.edtNumber.setSelection(binding.edtNumber.length())
    }

    @Suppress("SAME_PARAMETER_VALUE")
    private fun trimText(number: String, start: Int, end: Int) {
        // Keeps text before start and from end on, then puts the cursor where the removed span
        // began, e.g. "1245" with the cursor at 2.
        val newContent =
            StringBuilder().append(number.substring(0, start)).append(number.substring(end, number.length))
                .toString()
        binding.edtNumber.setText(newContent)
        binding.edtNumber.setSelection(start)
    }

    private fun appendText(text: String) {
        // Input is capped at 25 characters; further presses are silently ignored.
        if (binding.edtNumber.length() >= 25) return
        val contents = binding.edtNumber.text.toString()
        val start = binding.edtNumber.selectionStart
        val end = binding.edtNumber.selectionEnd
        // Replaces the selection with the new text: "1234" with the cursor at 2 plus "9" gives
        // "12934", and a selection from 1 to 3 gives "194". Callers pass one character, so start +
        // 1 lands just after it.
        val newContent =
            StringBuilder().append(contents.substring(0, start)).append(text)
                .append(contents.substring(end, contents.length)).toString()
        binding.edtNumber.setText(newContent)
        binding.edtNumber.setSelection(start + 1)
    }

    private fun initView() {
        binding.apply {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // The background without a top shadow is applied only on Lollipop and later.
                rlNumber.setBackgroundResource(R.drawable.custom_cardview_no_top_shadow)
            }
            // Every control reports to this fragment, so the two overridden listeners above handle
            // them all.
            numPad.setOnNumpadClickListener(this@KeypadFragment)
            buttonActionMessage.setOnClickListener(this@KeypadFragment)
            buttonActionCopy.setOnClickListener(this@KeypadFragment)
            buttonActionCall.setOnClickListener(this@KeypadFragment)
            btnDelete.setOnClickListener(this@KeypadFragment)
            // A long press clears the whole field; returning true consumes the event so the
            // single-character delete in onClick does not also run.
            btnDelete.setOnLongClickListener {
                edtNumber.setText("")
                true
            }
            btnAddContact.setOnClickListener(this@KeypadFragment)
            // Keeps the system keyboard from opening on focus, so input comes from the number pad
            // while the cursor and selection still work; older versions fall back to selectable
            // text.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                edtNumber.showSoftInputOnFocus = false
            } else {
                edtNumber.setTextIsSelectable(true)
            }
            edtNumber.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                // Runs on typed and programmatic changes alike, including setText calls from this
                // fragment.
                override fun afterTextChanged(s: Editable?) {
                    if (s?.length == 0) {
                        binding.btnAddContact.visibility = View.INVISIBLE
                        binding.btnDelete.visibility = View.INVISIBLE
                    } else {
                        binding.btnAddContact.visibility = View.VISIBLE
                        binding.btnDelete.visibility = View.VISIBLE
                    }
                    // Every edit, including clearing, sends the full current text to the view
                    // model's search.
                    search(s.toString())
                }

            })
            // The adapter gets method references for call, message, tap and long press, so list
            // rows act through this fragment.
            adapter = ContactAdapter(
                requireContext(),
                this@KeypadFragment::onActionCall,
                this@KeypadFragment::onMessage,
                this@KeypadFragment::onContactClick,
                this@KeypadFragment::onLongClick
            )

            // Fixed size is declared because item changes do not resize the list itself.
            fragmentContacts.rvContacts.layoutManager = LinearLayoutManager(context)
            fragmentContacts.rvContacts.setHasFixedSize(true)
            fragmentContacts.rvContacts.adapter = adapter
            fragmentContacts.rvContacts.setIndexTextSize(12)
            // Index bar and preview colors come from the theme's color_primary attribute, resolved
            // against the current context.
            fragmentContacts.rvContacts.setIndexBarColor(
                requireContext().getColorResId(
                    R.attr.color_primary
                )
            )
            fragmentContacts.rvContacts.setIndexBarCornerRadius(8)
            fragmentContacts.rvContacts.setIndexBarTransparentValue(0.8f)
            fragmentContacts.rvContacts.setIndexBarMargin(0f)
            fragmentContacts.rvContacts.setIndexBarWidth(45f)
            fragmentContacts.rvContacts.setPreviewPadding(0)
            fragmentContacts.rvContacts.setIndexBarTextColor(R.color.white)
            fragmentContacts.rvContacts.setPreviewTextSize(60)
            fragmentContacts.rvContacts.setPreviewColor(requireContext().getColorResId(R.attr.color_primary))
            fragmentContacts.rvContacts.setPreviewTextColor(R.color.white)
            fragmentContacts.rvContacts.setPreviewTransparentValue(0.6f)
            fragmentContacts.rvContacts.setIndexBarVisibility(true)
            fragmentContacts.rvContacts.setIndexBarStrokeVisibility(false)
            fragmentContacts.rvContacts.setIndexBarStrokeWidth(1)
            // Stroke and highlight colors are given as hex strings rather than resources.
            fragmentContacts.rvContacts.setIndexBarStrokeColor("#2B72D8")
            fragmentContacts.rvContacts.setIndexBarHighLightTextColor("#33334c")
            fragmentContacts.rvContacts.setIndexBarHighLightTextVisibility(true)
            fragmentContacts.tvNoContacts.text = getString(R.string.no_contacts_found)
            // The index bar is left hidden at setup; the LiveData observer shows it once a
            // non-empty list arrives.
            fragmentContacts.rvContacts.setIndexBarVisibility(false)
        }
    }

    /**
     * Delegates to the view model; results come back through the filtered LiveData observed in
     * onViewCreated.
     */
    private fun search(keyword: String) {
        viewModel.search(keyword)
    }

    internal fun onActionCall(number: String) {
        CallHelper.call(requireActivity(), number)
    }

    internal fun onMessage(number: String) {
        CallHelper.message(requireContext(), number)
    }

    /**
     * Reached only from menu position 0.
     */
    private fun onDetailContact(contact: Contact) {
        DetailContactActivity.startActivity(requireActivity(), contact)
    }

    /**
     * Tapping a row loads its number into the field, which in turn reruns the search through the
     * text watcher.
     */
    internal fun onContactClick(contact: Contact) {
        setInputText(contact.number)
    }

    /**
     * Runs in the view lifecycle scope, so the coroutine is cancelled if the view is destroyed.
     * The favorite and blocked lookups run one after another on the IO dispatcher before the menu
     * is built.
     */
    internal fun onLongClick(contact: Contact) {
        viewLifecycleOwner.lifecycleScope.launch {
            val isFavorite = withContext(Dispatchers.IO) { contactDbViewModel.isContactFavorite(contact.id) }
            // The favorite entry's label and icon flip with the current state, but its position in
            // the menu stays fixed.
            val favoriteMenu = if (isFavorite) {
                SimpleMenuItem(
                    getString(R.string.remove_favorite), R.drawable.ic_unfavorite
                )
            } else {
                SimpleMenuItem(
                    getString(R.string.add_to_favorites), R.drawable.ic_star_primary
                )
            }
            val isBlocked = withContext(Dispatchers.IO) { contactDbViewModel.isContactBlocked(contact.id) }
            val blockMenu = if (isBlocked) {
                SimpleMenuItem(
                    getString(R.string.unblock), R.drawable.ic_block
                )
            } else {
                SimpleMenuItem(
                    getString(R.string.block), R.drawable.ic_block
                )
            }
            // This order defines the positions 0 to 10 that onMenuPopupClick dispatches on;
            // inserting or reordering entries requires changing both.
            val menuItems = arrayOf(
                SimpleMenuItem(
                    getString(R.string.view_contact), R.drawable.ic_contact_menu
                ),
                SimpleMenuItem(
                    getString(R.string.edit_contact), R.drawable.ic_edit
                ),
                SimpleMenuItem(
                    getString(R.string.edit_number_before_call), R.drawable.ic_edit_phone_number
                ),
                SimpleMenuItem(
                    getString(R.string.call_history), R.drawable.ic_history
                ),
                SimpleMenuItem(
                    getString(R.string.call), R.drawable.ic_call_menu_primary
                ),
                SimpleMenuItem(
                    getString(R.string.message), R.drawable.ic_message
                ),
                SimpleMenuItem(
                    getString(R.string.copy_contact_info), R.drawable.ic_copy_primary
                ),
                SimpleMenuItem(
                    getString(R.string.share), R.drawable.ic_share
                ),
                favoriteMenu,
                blockMenu,
                SimpleMenuItem(
                    getString(R.string.delete), R.drawable.ic_delete
                )
            )
            // Spread into an ArrayList for SimpleAdapter; the false argument is passed to that
            // adapter unchanged.
            val menuList = arrayListOf(*menuItems)
            // If the fragment has lost its context by the time the lookups finish, no menu is
            // shown.
            context?.let {
                val simpleAdapter = SimpleAdapter(
                    it, false, menuList,
                    R.layout.simple_menu_item
                )
                DialogPlus.defaultDialog(it)
                    .defaultHeader()
                    .setHeaderTitle(contact.nameTitle)
                    .setContentHolder(ListHolder())
                    .setAdapter(simpleAdapter)
                    .setOnItemClickListener { dialog, _, _, position ->
                        dialog.dismiss()
                        // The flags captured when the menu was built are passed along, so the
                        // toggle acts on the state the user saw.
                        onMenuPopupClick(position, contact,isFavorite,isBlocked)
                    }
                    .create()
                    .show()
                // Hides any open keyboard after the dialog appears.
                activity?.let { a -> a.hideSoftKeyboard() }
            }
        }
    }

    // Positions follow the order of the menu built in onLongClick.
    private fun onMenuPopupClick(position: Int, item: Contact, isFavorite: Boolean, isBlocked: Boolean) {
        when (position) {
            0 -> onDetailContact(item)
            1 -> {
                // Builds the contact's lookup URI from its id parsed as a long plus its lookup
                // key, for the edit screen.
                val uri = ContactsContract.Contacts.getLookupUri(java.lang.Long.parseLong(item.id), item.lookupKey)
                ContactHelper.editContact(requireContext(), uri)
            }
            2 -> {
                // Works only when hosted by MainActivity; any other host ignores this entry.
                if (activity is MainActivity) {
                    (activity as MainActivity).editNumberBeforeCall(item.number)
                }
            }
            3 ->CallHistoryActivity.startActivity(requireActivity(), item.name, item.number)
            4 -> CallHelper.call(requireActivity(), item.number)
            5 -> CallHelper.message(requireContext(), item.number)
            6 -> showCopyBottomSheetMenu(item)
            7 -> ContactHelper.shareContact(requireContext(), item.lookupKey)
            8 -> handleFavorite(item, isFavorite)
            9 -> handleBlocking(item, isBlocked)
            // A contact with a null id skips the delete prompt.
            10 -> item.id?.let { onDelete(it) }
        }
    }

    private fun onDelete(id: String) {
        // Nothing is deleted until the user confirms in this warning dialog.
        SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
            .setTitleText(getString(R.string.delete_contact_title))
            .setContentText(getString(R.string.delete_contact_msg))
            .setConfirmText(getString(R.string.yes))
            .setCancelText(getString(R.string.no))
            .setConfirmClickListener { sDialog ->
                sDialog.dismiss()
                // Both contact permissions must be granted. Otherwise they are requested with
                // request code 100 and nothing is deleted in that branch.
                if (requireActivity().checkForPermission(
                        READ_CONTACTS
                    ) && requireActivity().checkForPermission(
                        WRITE_CONTACTS
                    )
                ) {
                    // runBlocking waits for deleteContact. A result of -1 is treated as failure
                    // and shown in a snack bar; anything else reruns the search with an empty
                    // keyword.
                    runBlocking {
                        val result = viewModel.deleteContact(id)
                        if (result != -1) {
                            viewModel.search("")
                        } else {
                            binding.fragmentContacts.rvContacts.showSnackBar(
                                R.string.msg_delete_contact_failed
                            )
                        }
                    }
                } else {
                    requestPermissions(
                        arrayOf(
                            READ_CONTACTS, WRITE_CONTACTS
                        ), 100
                    )
                }
            }
            .show()
    }

    private fun showCopyBottomSheetMenu(item: Contact) {
        // Item ids "1" to "3" are not read; clicks are dispatched by position 0 to 2 in list
        // order.
        val menuItems = arrayOf(
            SheetSelectionItem("1", getString(R.string.copy_phone_number), R.drawable.icon_call),
            SheetSelectionItem("2", getString(R.string.copy_phone_name), R.drawable.ic_contact_green),
            SheetSelectionItem("3", getString(R.string.copy_phone_name_and_phone_number), R.drawable.ic_phone_and_name)
        ).toList()
        SheetSelection.Builder(context = requireContext())
            .title(getString(R.string.copy_contact_info))
            .items(menuItems)
            .showDraggedIndicator(true)
            .searchEnabled(false)
            .onItemClickListener { _, position ->
                when (position) {
                    0 -> {
                        // Copies only the number under the phone_number label, then toasts the
                        // formatted confirmation.
                        context?.let { it.copyToClipBoard(getString(R.string.phone_number), item.number) }
                        context?.let {
                            val message = String.format(
                                Locale.getDefault(),
                                getString(R.string.copy_to_clip_board),
                                getString(R.string.phone_number)
                            )
                            it.toast(message)
                        }
                    }

                    1 -> {
                        // Copies only the name under the phone_name label.
                        context?.let { it.copyToClipBoard(getString(R.string.phone_name), item.name) }
                        context?.let {
                            val message = String.format(
                                Locale.getDefault(),
                                getString(R.string.copy_to_clip_board),
                                getString(R.string.phone_name)
                            )
                            it.toast(message)
                        }
                    }

                    2 -> {
                        // Name and number go on separate lines, copied under the phone_number
                        // label.
                        val copyText = item.name + "\n" + item.number
                        context?.let { it.copyToClipBoard(getString(R.string.phone_number), copyText) }
                        context?.let {
                            val message = String.format(
                                Locale.getDefault(),
                                getString(R.string.copy_to_clip_board),
                                getString(R.string.phone_name_and_number)
                            )
                            it.toast(message)
                        }
                    }
                }
            }
            .show()

    }

    /**
     * Waits for the favorite change to finish; no message is shown either way.
     */
    private fun handleFavorite(item: Contact, isFavorite: Boolean) {
        if (isFavorite) {
            runBlocking { contactDbViewModel.removeFavorite(item) }
        } else {
            runBlocking { contactDbViewModel.addToFavorite(item) }
        }
    }

    /**
     * Waits for the block or unblock result; -1 signals failure, and only success shows a snack
     * bar naming the contact's nameTitle.
     */
    private fun handleBlocking(item: Contact, isBlocked: Boolean) {
        if (isBlocked) {
            val result = runBlocking { contactDbViewModel.unblock(item) }
            if (result != -1) {
                val unblockedMsg =
                    String.format(getString(R.string.unblocked_contact_message), item.nameTitle)
                showSnackBar(unblockedMsg)
            }
        } else {
            val result = runBlocking { contactDbViewModel.block(item) }
            if (result != -1L) {
                val blockedMsg =
                    String.format(getString(R.string.blocked_contact_message), item.nameTitle)
                showSnackBar(blockedMsg)
            }
        }
    }


}
