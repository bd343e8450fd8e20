/*
 * Shows the device's contacts in an indexed, scrollable list where each row can start a call, a
 * message, the detail screen or a long-press action menu, and a multi-select mode supports bulk
 * deletion. A ContactViewModel built over a content-resolver DAO publishes the contact list
 * through LiveData, which the adapter and the empty-state label follow. A second view model
 * answers and changes the favorite and blocked state of a contact. The hosting activity drives
 * selection mode, select-all, deletion and searching through the public methods, and the fragment
 * asks it to rebuild its options menu whenever the selection changes. The account filter lives in
 * AppSettings, so the filter sheet writes it and searches read it.
 */
package com.taldabex.contactsandcall.ui.contacts.view

import android.Manifest
import android.os.Build
import android.os.Bundle
import android.provider.ContactsContract
import android.transition.TransitionInflater
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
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
import com.torteren.call.model.Contact
import com.torteren.call.model.ContactAccount
import com.torteren.call.ui.contacts.model.ContactDao
import com.torteren.call.ui.contacts.model.ContactDbViewModel
import com.torteren.call.ui.contacts.model.ContactRepository
import com.torteren.call.ui.contacts.viewmodel.ContactViewModel
import com.torteren.call.ui.contacts.viewmodel.ContactViewModelFactory
import com.torteren.call.utils.CallHelper
import com.torteren.call.utils.ContactHelper
import com.torteren.call.extensions.getAccountLabel
import com.torteren.call.extensions.toast
import com.taldabex.contactsandcall.R
import com.taldabex.contactsandcall.base.extensions.checkForPermission
import com.torteren.call.extensions.copyToClipBoard
import com.taldabex.contactsandcall.base.extensions.getColorResId
import com.taldabex.contactsandcall.base.extensions.hideSoftKeyboard
import com.taldabex.contactsandcall.base.extensions.showSnackBar
import com.taldabex.contactsandcall.base.prefs.AppSettings
import com.taldabex.contactsandcall.databinding.FragmentContactsBinding
import com.taldabex.contactsandcall.ui.callhistory.view.CallHistoryActivity
import com.taldabex.contactsandcall.ui.contactdetail.DetailContactActivity
import com.taldabex.contactsandcall.ui.main.MainActivity
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

class ContactFragment: Fragment() {


    /**
     * Set in onCreateView; any use before the view is inflated throws because it is lateinit.
     */
    private lateinit var binding: FragmentContactsBinding

    lateinit var viewModel: ContactViewModel

    lateinit var contactDbViewModel: ContactDbViewModel

    /**
     * Created in initView; stays null until then, so every public selection helper below falls
     * back to a null or false result while it is missing.
     */
    private var adapter: ContactAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentContactsBinding.inflate(inflater,container,false)
        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Uses a plain fade for shared-element entry; the check keeps this call off
            // pre-Lollipop devices, where the API is absent.
            sharedElementEnterTransition = TransitionInflater.from(context).inflateTransition(android.R.transition.fade)
        }

        // Runs before the observer is registered so the adapter already exists when the first list
        // arrives; otherwise adapter?.updateData would silently drop that first update.
        initView()

        // The view model gets its repository through a factory because it needs the content
        // resolver; ViewModelProvider(this) scopes both view models to this fragment, so they
        // survive configuration changes.
        val factory = ContactViewModelFactory(ContactRepository(dao = ContactDao(requireContext().contentResolver)))
        viewModel = ViewModelProvider(this, factory).get(ContactViewModel::class.java)
        contactDbViewModel = ViewModelProvider(this).get(ContactDbViewModel::class.java)

        // Bound to the view lifecycle so updates stop when the view is destroyed; an empty list
        // shows the no-contacts label and hides the index bar.
        viewModel.contacts.observe(viewLifecycleOwner, Observer { contacts ->
            adapter?.updateData(contacts)
            binding.tvNoContacts.visibility = if (contacts.isEmpty()) View.VISIBLE else View.GONE
            binding.rvContacts.setIndexBarVisibility(contacts.isNotEmpty())
        })
    }

    /**
     * Re-runs the activity's current query on each resume so edits made on other screens show up.
     * In selection mode it skips this so the current selection is kept.
     */
    override fun onResume() {
        super.onResume()

        (activity as? MainActivity)?.let {
            // isSelectedMode() returns null while the adapter is missing, and null == false is
            // false, so no search runs in that case.
            if(isSelectedMode() == false) {
                search(it.query)
            }
        }
    }


    /**
     * Returns a nullable Boolean; null means the adapter has not been created yet.
     */
    fun isSelectedMode() = adapter?.selectedMode

    fun setSelectedMode(isSelected : Boolean) {
        adapter?.selectedMode = isSelected
    }


    /**
     * With no adapter both sides are null, so this reports true.
     */
    fun isSelectedAll(): Boolean {
        return adapter?.selectedContacts?.size == adapter?.itemCount
    }

    fun isSelectedNone(): Boolean {
        return adapter?.selectedContacts?.size == 0
    }


    fun getSelectedContactsSize(): Int? {
        return adapter?.selectedContacts?.size
    }


    fun selectAll(isSelected: Boolean) {
        adapter?.selectAll(isSelected)
    }

    /**
     * Toggles the whole list: with 3 of 5 selected it calls selectAll(true), and with 5 of 5 it
     * calls selectAll(false).
     */
    fun handleSelectAll() {
        adapter?.let {
            it.selectAll(it.selectedContacts.size != it.itemCount)
        }
    }

    fun onDeleteSelectedContacts() {
       val count = getSelectedContactsSize() ?: 0
        // The second argument is a plural suffix: a count of 3 fills in "s", while a count of 1
        // (or 0) fills in an empty string.
        val message = String.format(getString(R.string.delete_multiple_contact_msg),count,if(count > 1) "s" else "")
        SweetAlertDialog(context,SweetAlertDialog.WARNING_TYPE)
            .setTitleText(getString(R.string.delete_contact_title))
            .setContentText(message)
            .setConfirmText(getString(R.string.yes))
            .setCancelText(getString(R.string.no))
            .setConfirmClickListener {
                it.dismiss()
                // Deletion needs both read and write contact permissions. If either is missing,
                // nothing is deleted and the fragment requests both with code 100, so the result
                // comes back to this fragment.
                if(requireActivity().checkForPermission(Manifest.permission.READ_CONTACTS) && requireActivity().checkForPermission(Manifest.permission.WRITE_CONTACTS)) {
                    // runBlocking holds the main thread until the view model returns; a result of
                    // -1 signals failure.
                    val result = runBlocking {
                        val ids = adapter?.selectedContacts?.map {
                            it.id
                        } ?: listOf()
                        viewModel.deleteContacts(ids)
                    }

                    // On success this leaves selection mode, clears the selection, reloads the
                    // list with an empty keyword and rebuilds the activity menu so the selection
                    // actions disappear.
                    if (result != -1) {
                        setSelectedMode(false)
                        selectAll(false)
                        viewModel.search("")
                        activity?.invalidateOptionsMenu()
                    }else {
                        binding.rvContacts.showSnackBar(R.string.msg_delete_contact_failed)
                    }
                }else{
                    requestPermissions(arrayOf(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS), 100)
                }
            }.show()
    }

     /**
      * Configures the indexed RecyclerView. The index bar is switched on and then off again at the
      * end, so it stays hidden until the observer sees a non-empty list.
      */
     private fun initView() {
        adapter = ContactAdapter(requireContext(), ::onActionCall, ::onMessage, ::onDetailContact, ::onLongClick)
        binding.rvContacts.layoutManager = LinearLayoutManager(context)
        binding.rvContacts.setHasFixedSize(true)
        binding.rvContacts.adapter = adapter
        binding.rvContacts.setIndexTextSize(12)
        binding.rvContacts.setIndexBarColor(requireContext().getColorResId(R.attr.color_primary))
        binding.rvContacts.setIndexBarCornerRadius(8)
        binding.rvContacts.setIndexBarTransparentValue(0.8f)
        binding.rvContacts.setIndexBarMargin(0f)
        binding.rvContacts.setIndexBarWidth(45f)
        binding.rvContacts.setPreviewPadding(0)
        binding.rvContacts.setIndexBarTextColor(R.color.white)
        binding.rvContacts.setPreviewTextSize(60)
        binding.rvContacts.setPreviewColor(requireContext().getColorResId(R.attr.color_primary))
        binding.rvContacts.setPreviewTextColor(R.color.white)
        binding.rvContacts.setPreviewTransparentValue(0.6f)
        binding.rvContacts.setIndexBarVisibility(true)
        binding.rvContacts.setIndexBarStrokeVisibility(true)
        binding.rvContacts.setIndexBarStrokeWidth(1)
        binding.rvContacts.setIndexBarStrokeColor("#2B72D8")
        binding.rvContacts.setIndexBarHighLightTextColor("#33334c")
        binding.rvContacts.setIndexBarHighLightTextVisibility(true)
        binding.rvContacts.setIndexBarVisibility(false)
    }


    /**
     * Every search is narrowed to the account stored in AppSettings; the default ContactAccount()
     * stands for all contacts.
     */
    fun search(keyword: String) {
       viewModel.search(keyword, AppSettings.contactAccount)
    }


    /**
     * Builds a sheet whose first row is "all contacts" and whose following rows are the stored
     * accounts in order. Clicked position 0 therefore clears the filter, and position n picks
     * accounts[n - 1].
     */
    fun showFilterContactBottomSheet() {
        val items: MutableList<SheetSelectionItem> = mutableListOf()
        items.add(SheetSelectionItem(key = "1", value = getString(R.string.all_contacts), icon = R.drawable.ic_contact_menu))

        val accounts = AppSettings.contactAccounts
        val names = accounts.map {
            requireContext().getAccountLabel(it.accountName)
        }

        // Labels are built in parallel with accounts, so accountLabels[index] is meant to describe
        // accounts[index].
        val accountLabels = mutableListOf<String>()

        // Accounts sharing a display name are labelled with their account type as well
        names.forEachIndexed { index, name ->
            when {
                // Example: names ["Ann", "Ann"]. The first "Ann" is added as is. The second finds
                // it at i = 0, rewrites label 0 as "accountName | type label" and appends the same
                // form for index 1.
                !accountLabels.contains(name) ->
                    accountLabels.add(name)
                accountLabels.contains(name) -> {
                    val i = accountLabels.indexOf(name)
                    accountLabels[i] =  "${accounts[i].accountName} | ${requireContext().getAccountLabel(accounts[i].accountType)}"

                    accountLabels.add("${accounts[index].accountName} | ${requireContext().getAccountLabel(accounts[index].accountType)}")
                }
            }
        }

        // Keys start at "2" because key "1" is the all-contacts row.
        for (index in 0 until accounts.size) {
            items.add(SheetSelectionItem(
                key = (index + 2).toString(),
                value = accountLabels[index],
                icon = R.drawable.ic_contact_menu
            ))
        }



        SheetSelection.Builder(requireContext())
            .title(getString(R.string.filter_contacts))
            .items(items)
            .selectedPosition(getAccountPosition(AppSettings.contactAccount))
            .showDraggedIndicator(true)
            .searchEnabled(false)
            .onItemClickListener { v, i ->
                AppSettings.contactAccount = if(i == 0) ContactAccount() else accounts[i - 1]
                search("")
            }
            .show()
    }


    /**
     * Maps the saved account to its sheet row by matching only accountType. With stored types [A,
     * B] and a saved B, this returns 2. No match, including the empty default account, returns 0,
     * the all-contacts row.
     */
    private fun getAccountPosition(account: ContactAccount): Int {
        val index = AppSettings.contactAccounts.indexOfFirst {
            it.accountType == account.accountType
        }
        return if(index != -1) (index+1) else 0
    }

    private fun onActionCall(number: String) {
        CallHelper.call(requireActivity(), number)
    }

    private fun onMessage(number: String) {
        CallHelper.message(requireContext(), number)
    }

    /**
     * In selection mode a tap passes the contact to the adapter's select instead of opening
     * details, then refreshes the menu so the selection count updates.
     */
    private fun onDetailContact(contact: Contact) {
        if(adapter?.selectedMode == true) {
            adapter?.select(contact)
            activity?.invalidateOptionsMenu()
            return
        }
        DetailContactActivity.startActivity(requireActivity(), contact)
    }

    private fun selectContact(contact: Contact) {
        adapter?.select(contact)
        activity?.invalidateOptionsMenu()
    }

    /**
     * In selection mode a long press behaves like a tap. Otherwise it opens the action menu.
     */
    private fun onLongClick(contact: Contact) {
        if(adapter?.selectedMode == true) {
            adapter?.select(contact)
            activity?.invalidateOptionsMenu()
            return
        }
        // Launched in the view lifecycle scope, so the coroutine is cancelled if the view is
        // destroyed before the database lookups finish.
        viewLifecycleOwner.lifecycleScope.launch {

            // The favorite and blocked lookups run on the IO dispatcher. The menu labels then show
            // the action that reverses the current state.
            val isFavorite = withContext(Dispatchers.IO){
                contactDbViewModel.isContactFavorite(contact.id)
            }
            val favoriteMenu = if(isFavorite) SimpleMenuItem(getString(R.string.remove_favorite), R.drawable.ic_unfavorite) else SimpleMenuItem(getString(R.string.add_to_favorites),R.drawable.ic_star_primary)

            val isBlocked = withContext(Dispatchers.IO){
               contactDbViewModel.isContactBlocked(contact.id)
            }

            val blockedMenu = if(isBlocked) SimpleMenuItem(getString(R.string.unblock),R.drawable.ic_block) else SimpleMenuItem(getString(R.string.block),R.drawable.ic_block)

            // The order here fixes the positions handled in onMenuPopupClick (0 select through 8
            // delete); reordering items requires changing that when block too.
            val items = arrayOf(
                SimpleMenuItem(getString(R.string.select), R.drawable.ic_selection),
                SimpleMenuItem(getString(R.string.edit_contact), R.drawable.ic_edit),
                SimpleMenuItem(getString(R.string.edit_number_before_call), R.drawable.ic_edit_phone_number),
                SimpleMenuItem(getString(R.string.call_history), R.drawable.ic_history),
                SimpleMenuItem(getString(R.string.copy_contact_info), R.drawable.ic_copy_primary),
                SimpleMenuItem(getString(R.string.share), R.drawable.ic_share),
                favoriteMenu,
                blockedMenu,
                SimpleMenuItem(getString(R.string.delete), R.drawable.ic_delete)
            )

            val list = arrayListOf(*items)



            // If the fragment is no longer attached when the lookups return, no menu is shown.
            context?.let{ cxt ->
                val adapter = SimpleAdapter(cxt, false, list, R.layout.simple_menu_item)
                val dialog = DialogPlus.defaultDialog(cxt)
                    .defaultHeader()
                    .setHeaderTitle(contact.nameTitle)
                    .setContentHolder(ListHolder())
                    .setAdapter(adapter)
                    .setOnItemClickListener { dialog, item, view, position ->
                        dialog.dismiss()
                        // Passes the favorite and blocked states read when the menu was built, not
                        // re-read at click time.
                        onMenuPopupClick(position,contact, isFavorite, isBlocked)
                    }.create()
                dialog.show()
                activity?.hideSoftKeyboard()
            }
        }
    }

    private fun onMenuPopupClick(position: Int,contact: Contact, isFavorite: Boolean, isBlocked: Boolean) {
        when(position) {
            0 -> {
                selectContact(contact)
            }
            1 -> {
                // The lookup URI needs the numeric contact id; toLong throws NumberFormatException
                // if the id string is not numeric.
                val uri = ContactsContract.Contacts.getLookupUri(contact.id.toLong(), contact.lookupKey)
                ContactHelper.editContact(requireContext(),uri)
            }
            2 -> {
                (activity as?MainActivity)?.editNumberBeforeCall(contact.number)
            }
            3 -> {
                CallHistoryActivity.startActivity(requireActivity(),contact.name,contact.number)
            }
            4 -> {
                showCopyBottomSheetMenu(contact)
            }
            5 -> {
               ContactHelper.shareContact(requireContext(),contact.lookupKey)
            }
            6 -> {
                handleFavorite(contact,isFavorite)
            }
            7-> {
              handleBlocking(contact,isBlocked)
            }
            8 -> {
                onDelete(contact.id)
            }
        }
    }

    /**
     * Deletes one contact after confirmation, with the same permission check and -1 failure result
     * as the bulk delete.
     */
    private fun onDelete(id: String) {
        SweetAlertDialog(context,SweetAlertDialog.WARNING_TYPE)
            .setTitleText(getString(R.string.delete_contact_title))
            .setContentText(getString(R.string.delete_contact_msg))
            .setConfirmText(getString(R.string.yes))
            .setCancelText(getString(R.string.no))
            .setConfirmClickListener {
                it.dismiss()

                if(requireActivity().checkForPermission(Manifest.permission.READ_CONTACTS) && requireActivity().checkForPermission(Manifest.permission.WRITE_CONTACTS)) {
                    val result = runBlocking {
                        viewModel.deleteContact(id)
                    }
                    if (result != -1) {
                        // Unlike the bulk delete, this reload passes the stored account filter.
                        viewModel.search("", AppSettings.contactAccount)
                    } else {
                        binding.rvContacts.showSnackBar(R.string.msg_delete_contact_failed)
                    }
                }else {
                    // Here the request goes through the activity with code 107, so the result
                    // reaches the activity rather than this fragment. On API levels below 23
                    // nothing is requested.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requireActivity().requestPermissions(arrayOf(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS), 107)
                    }
                }
            }.show()
    }

    private fun showCopyBottomSheetMenu(contact: Contact) {
        val items = listOf(
            SheetSelectionItem(key = "1", value = getString(R.string.copy_phone_number), icon = R.drawable.icon_call),
            SheetSelectionItem(key = "2", value = getString(R.string.copy_phone_name), icon = R.drawable.ic_contact_green),
            SheetSelectionItem(key = "3", value = getString(R.string.copy_phone_name_and_phone_number), icon = R.drawable.ic_phone_and_name),

        )

        SheetSelection.Builder(requireContext())
            .title(getString(R.string.copy_contact_info))
            .items(items)
            .showDraggedIndicator(true)
            .searchEnabled(false)
            .onItemClickListener { v, i ->
                when(i) {
                    0 -> {
                        context?.copyToClipBoard(getString(R.string.phone_number),contact.number)
                        context?.toast(String.format(Locale.getDefault(), getString(R.string.copy_to_clip_board), getString(R.string.phone_number)))
                    }
                    1 -> {
                        context?.copyToClipBoard(getString(R.string.phone_name),contact.name)
                        context?.toast(String.format(Locale.getDefault(), getString(R.string.copy_to_clip_board), getString(R.string.phone_name)))
                    }
                    2 -> {
                        val contactInfo = "${contact.name}\n${contact.number}"
                        // The clip label is the phone-number string, while the toast names both
                        // the name and the number.
                        context?.copyToClipBoard(getString(R.string.phone_number),contactInfo)
                        context?.toast(String.format(Locale.getDefault(), getString(R.string.copy_to_clip_board), getString(R.string.phone_name_and_number)))
                    }
                }
            }.show()
    }

    /**
     * Blocks the main thread until the database change completes. There is no result check and no
     * list refresh afterwards.
     */
    private fun handleFavorite(contact: Contact, isFavorite: Boolean) {
       if(isFavorite) {
           runBlocking {
              contactDbViewModel.removeFavorite(contact)
           }
       }else {
           runBlocking {
              contactDbViewModel.addToFavorite(contact)
           }
       }
    }

    /**
     * Each branch shows a snackbar only when the call does not return -1.
     */
    private fun handleBlocking(contact: Contact, isBlocked: Boolean) {
        if(isBlocked){
            val result = runBlocking {
                contactDbViewModel.unblock(contact)
            }
            if(result != -1) {
                showSnackBar(String.format(getString(R.string.unblocked_contact_message), contact.nameTitle))
            }
        }else{
            val result = runBlocking {
                contactDbViewModel.block(contact)
            }

            if(result != -1L) {
                showSnackBar(String.format(getString(R.string.blocked_contact_message), contact.nameTitle))
                // After blocking, the list is refreshed with the main activity's current query.
                search((activity as MainActivity).query)
            }
        }
    }



    companion object {
        /**
         * Returns a new fragment with no arguments; all state is built in the view callbacks.
         */
        fun newInstance() = ContactFragment()
    }

}
