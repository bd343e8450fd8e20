/*
 * Shows the user's favorite contacts in a list and routes item taps and long-press menu choices to
 * calling, messaging, the detail screen, clipboard copy, sharing and removal. The fragment builds
 * its FavoriteAdapter in initView and then obtains the ContactDbViewModel. It observes
 * favoriteContacts, so each emitted list replaces the adapter data and toggles the empty-state
 * text. onResume, addFavorite and a confirmed removal each call fetchFavoriteContacts, and within
 * this fragment the observer is the only place the list is redrawn. The long-press menu maps list
 * positions to actions by index, so the order of its items and the branches of onMenuPopupClick
 * must stay aligned.
 */
package com.taldabex.contactsandcall.ui.favorite.view

import android.os.Build
import android.os.Bundle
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
import com.torteren.call.ui.contacts.model.ContactDbViewModel
import com.torteren.call.utils.CallHelper
import com.torteren.call.utils.ContactHelper
import com.taldabex.contactsandcall.R
import com.torteren.call.extensions.copyToClipBoard
import com.taldabex.contactsandcall.base.extensions.showSnackBar
import com.taldabex.contactsandcall.databinding.FragmentFavoritesBinding
import com.taldabex.contactsandcall.ui.callhistory.view.CallHistoryActivity
import com.taldabex.contactsandcall.ui.contactdetail.DetailContactActivity
import com.taldabex.contactsandcall.ui.main.MainActivity
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FavoritesFragment : Fragment() {

    companion object {
        fun newInstance(): FavoritesFragment = FavoritesFragment()
    }

    /**
     * Null until initView runs, so the safe calls on it in the observer and in addFavorite do
     * nothing before the view exists.
     */
    private var adapter: FavoriteAdapter? = null
    /**
     * Assigned only in onViewCreated, so addFavorite must not run before the view is created: its
     * coroutine would touch this property while it is still uninitialized and throw.
     */
    lateinit var viewModel: ContactDbViewModel
    private lateinit var binding: FragmentFavoritesBinding


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentFavoritesBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // TransitionInflater and shared-element transitions need API 21, so older devices get no
        // fade when this fragment enters.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            TransitionInflater.from(context).apply {
                sharedElementEnterTransition = inflateTransition(android.R.transition.fade)
            }
        }
        // Runs before the observer is registered so that an adapter exists when the first list
        // arrives; otherwise the safe call would drop that list.
        initView()
        viewModel = ViewModelProvider(this)[ContactDbViewModel::class.java]
        // Bound to viewLifecycleOwner, so updates stop when the view is destroyed and never touch
        // the binding of a dead view. An empty list shows tvNoFavorite in place of rows.
        viewModel.favoriteContacts.observe(viewLifecycleOwner) { contacts ->
            adapter?.updateData(contacts)
            binding.tvNoFavorite.visibility = if (contacts.isEmpty()) View.VISIBLE else View.GONE
        }
    }

    override fun onResume() {
        super.onResume()
        // Refetches on every resume, so the list reflects changes made while the fragment was not
        // in the foreground.
        viewModel.fetchFavoriteContacts()
    }

    private fun initView() {
        adapter = FavoriteAdapter(
            requireContext(),
            ::onActionCall,
            ::onMessage,
            ::onDetailContact,
            ::onLongClick
        )
        binding.rvFavoriteContacts.layoutManager = LinearLayoutManager(context)
        // Tells the RecyclerView that changes to its items never change its own size, which spares
        // a layout pass on each update.
        binding.rvFavoriteContacts.setHasFixedSize(true)
        binding.rvFavoriteContacts.adapter = adapter
    }

    private fun onActionCall(phoneNum: String) {
        CallHelper.call(requireActivity(), phoneNum)
    }

    private fun onMessage(phoneNum: String) {
        CallHelper.message(requireContext(), phoneNum)
    }

    private fun onDetailContact(contact: Contact) {
        DetailContactActivity.startActivity(requireActivity(), contact)
    }

    /**
     * Ignores a contact the adapter already holds. Otherwise the insert runs on Dispatchers.IO,
     * and the fetch on the main thread starts only after the insert finishes, so the refetched
     * list includes the new contact.
     */
    fun addFavorite(contact: Contact) {
        if (adapter?.contains(contact) == true)
            return
        CoroutineScope(Dispatchers.Main).launch {
            withContext(Dispatchers.IO) {
                viewModel.addToFavorite(contact)
            }
            viewModel.fetchFavoriteContacts()
        }
    }

    /**
     * Nothing is removed unless the user confirms; the cancel button only closes the dialog.
     */
    private fun removeFavorite(contact: Contact) {
        SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
            .setTitleText(getString(R.string.remove_favorite))
            .setContentText(getString(R.string.delete_favorite_contact_msg))
            .setConfirmText(getString(R.string.yes))
            .setCancelText(getString(R.string.no))
            .setConfirmClickListener { dialog ->
                dialog.dismiss()
                // Waits off the main thread for the removal, so its result is known before
                // choosing between the error message and a refetch.
                viewLifecycleOwner.lifecycleScope.launch {
                    val result = viewModel.removeFavorite(contact)
                    // A result of -1 is treated as failure: a snackbar is shown and the list stays
                    // unchanged. Any other value triggers a refetch so the observer redraws the
                    // list without the contact.
                    if (result == -1) {
                        showSnackBar(R.string.msg_delete_contact_from_favorite_failed)
                    } else {
                        viewModel.fetchFavoriteContacts()
                    }
                }
            }
            .show()
    }

    /**
     * Builds eight menu entries whose positions, 0 through 7, are the keys onMenuPopupClick
     * switches on.
     */
    private fun onLongClick(contact: Contact) {
        val menuItems = arrayListOf(
            SimpleMenuItem(getString(R.string.view_contact), R.drawable.ic_contact_menu),
            SimpleMenuItem(getString(R.string.edit_number_before_call), R.drawable.ic_edit_phone_number),
            SimpleMenuItem(getString(R.string.call_history), R.drawable.ic_history),
            SimpleMenuItem(getString(R.string.call), R.drawable.ic_call_menu_primary),
            SimpleMenuItem(getString(R.string.message), R.drawable.ic_message),
            SimpleMenuItem(getString(R.string.copy_contact_info), R.drawable.ic_copy_primary),
            SimpleMenuItem(getString(R.string.share), R.drawable.ic_share),
            SimpleMenuItem(getString(R.string.remove_favorite), R.drawable.ic_unfavorite)
        )
        // Skips the menu entirely if the fragment is no longer attached to a context.
        context?.let {
            // Menu adapter for the dialog; it shadows the list adapter field only inside this
            // block.
            val adapter = SimpleAdapter(it, false, menuItems)
            DialogPlus.defaultDialog(it)
                .defaultHeader()
                .setHeaderTitle(contact.nameTitle)
                .setContentHolder(ListHolder())
                .setAdapter(adapter)
                .setOnItemClickListener { dialog, _, _, position ->
                    dialog?.dismiss()
                    // The menu is dismissed first, so a follow-up dialog such as the removal
                    // confirmation or the copy sheet opens on its own.
                    onMenuPopupClick(position, contact)
                }
                .create()
                .show()
        }
    }

    /**
     * Positions mirror the menu order. For example, tapping the eighth entry, "remove favorite",
     * gives position 7 and opens the removal confirmation. Any position outside 0 to 7 does
     * nothing.
     */
    private fun onMenuPopupClick(position: Int, contact: Contact) {
        when (position) {
            0 -> {
                onDetailContact(contact)
            }
            1 -> {
                val activity = activity
                // Editing the number before calling works only when the host is MainActivity;
                // under any other host this choice does nothing.
                if (activity is MainActivity) {
                    activity.editNumberBeforeCall(contact.number)
                }
            }
            2 -> {
                CallHistoryActivity.startActivity(
                    requireActivity(),
                    contact.name,
                    contact.number
                )
            }
            3 -> {
                onActionCall(contact.number)
            }
            4 -> {
                onMessage(contact.number)
            }
            5 -> {
                showCopyBottomSheetMenu(contact)
            }
            6 -> {
                // Sharing passes the contact's lookupKey rather than its number.
                ContactHelper.shareContact(requireContext(), contact.lookupKey)
            }
            7 -> {
                removeFavorite(contact)
            }
        }
    }

    /**
     * The branch is chosen by list position, not by the item ids "1" to "3", so reordering the
     * items changes which value is copied.
     */
    private fun showCopyBottomSheetMenu(contact: Contact) {
        val items = listOf(
            SheetSelectionItem("1", getString(R.string.copy_phone_number), R.drawable.icon_call),
            SheetSelectionItem("2", getString(R.string.copy_phone_name), R.drawable.ic_contact_green),
            SheetSelectionItem("3", getString(R.string.copy_phone_name_and_phone_number), R.drawable.ic_phone_and_name)
        )
        SheetSelection.Builder(requireContext())
            .title(getString(R.string.copy_contact_info))
            .items(items)
            .showDraggedIndicator(true)
            .searchEnabled(false)
            .onItemClickListener { _, position ->
                when (position) {
                    0 -> {
                        context?.copyToClipBoard(getString(R.string.phone_number), contact.number)
                        // Fills the copy_to_clip_board template with the label of what was copied,
                        // using the device's default locale.
                        context?.toast(
                            String.format(
                                Locale.getDefault(),
                                getString(R.string.copy_to_clip_board),
                                getString(R.string.phone_number)
                            )
                        )
                    }
                    1 -> {
                        context?.copyToClipBoard(getString(R.string.phone_name), contact.name)
                        context?.toast(
                            String.format(
                                Locale.getDefault(),
                                getString(R.string.copy_to_clip_board),
                                getString(R.string.phone_name)
                            )
                        )
                    }
                    2 -> {
                        // Puts the name and number on separate lines; a contact named "A" with
                        // number "123" is copied as "A", a newline, then "123".
                        val data = contact.name + "\n" + contact.number
                        context?.copyToClipBoard(getString(R.string.phone_number), data)
                        context?.toast(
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
