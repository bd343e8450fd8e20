/*
 * Shows one contact's call history, chosen by the name and number arguments, in a list that can be
 * narrowed by call type. onViewCreated builds the list adapter, creates a view model over a
 * content-resolver DAO and repository, observes its callHistory to refill the list and toggle an
 * empty-state message, and then requests the first filter. Taps call the number or open details,
 * and a long press opens a menu whose item position picks details, call, message, copy or delete.
 * The current call type in mCallType is shared by filter(), the empty message and the refresh
 * after a delete.
 */
package com.taldabex.contactsandcall.ui.callhistory.view

import android.Manifest
import android.os.Build
import android.os.Bundle
import android.transition.TransitionInflater
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import cn.pedant.SweetAlert.SweetAlertDialog
import com.lorririx.sheetselection.SheetSelection
import com.lorririx.sheetselection.SheetSelectionItem
import com.orhanobut.dialogplus.DialogPlus
import com.orhanobut.dialogplus.ListHolder
import com.orhanobut.dialogplus.adapter.SimpleAdapter
import com.orhanobut.dialogplus.adapter.SimpleMenuItem
import com.torteren.call.extensions.toast
import com.torteren.call.model.MyCallLog
import com.torteren.call.utils.CallHelper
import com.taldabex.contactsandcall.R
import com.taldabex.contactsandcall.base.extensions.argument
import com.taldabex.contactsandcall.base.extensions.checkForPermission
import com.torteren.call.extensions.copyToClipBoard
import com.taldabex.contactsandcall.base.extensions.showSnackBar
import com.taldabex.contactsandcall.databinding.FragmentCallLogBinding
import com.taldabex.contactsandcall.ui.callhistory.model.CallHistoryDao
import com.taldabex.contactsandcall.ui.callhistory.model.CallHistoryRepository
import com.taldabex.contactsandcall.ui.callhistory.viewmodel.CallHistoryViewModel
import com.taldabex.contactsandcall.ui.callhistory.viewmodel.CallHistoryViewModelFactory
import com.taldabex.contactsandcall.ui.calllog.view.CallLogAdapter
import com.taldabex.contactsandcall.ui.calllog.view.CallLogFragment
import com.taldabex.contactsandcall.ui.calllogdetail.DetailCallLogActivity
import kotlinx.coroutines.runBlocking
import java.util.Locale

class CallHistoryFragment : Fragment() {
    private lateinit var binding: FragmentCallLogBinding

    private var mAdapter: CallLogAdapter? = null
    /**
     * Current call-type filter, starting at 0; it is passed unchanged to the view model's filter
     * and to CallLogFragment.getCallTitle.
     */
    private var mCallType = 0
    /**
     * Set only through newInstance and read on every filter request, so a fragment created without
     * newInstance has no name or number to filter by.
     */
    private var name: String by argument()
    private var number: String by argument()

    internal lateinit var viewModel: CallHistoryViewModel

    companion object {
        fun newInstance(name: String, number: String): CallHistoryFragment {
            return CallHistoryFragment().apply {
                this.name = name
                this.number = number
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentCallLogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            sharedElementEnterTransition =
                TransitionInflater.from(context).inflateTransition(android.R.transition.fade)
        }

        // The adapter receives three callbacks: a tap on the call action, a tap on a row to open
        // details, and a long press for the action menu.
        mAdapter = CallLogAdapter(requireContext(), ::onActionCall, ::onDetailCallLog, ::onLongClick)
        binding.rvCallLogs.apply {
            adapter = mAdapter
            layoutManager = LinearLayoutManager(this@CallHistoryFragment.context)
            setHasFixedSize(true)
        }
        val dao = CallHistoryDao(requireContext().contentResolver)
        val repository = CallHistoryRepository(dao)
        // The provider is scoped to this fragment, so a recreated view gets the same view model
        // back; the factory is needed because the view model takes a repository argument.
        viewModel = ViewModelProvider(
            this,
            CallHistoryViewModelFactory(repository)
        ).get(CallHistoryViewModel::class.java)

        // Observing with viewLifecycleOwner stops updates once the view is destroyed; each
        // emission replaces the adapter data, and the empty message combines the contact name with
        // the title of the current mCallType.
        viewModel.callHistory.observe(viewLifecycleOwner) {
            mAdapter?.updateData(it)
            binding.apply {
                tvNoCallHistory.visibility = if (it.isEmpty()) View.VISIBLE else View.GONE
                tvNoCallHistory.text = String.format(
                    getString(R.string.no_call_history_message),
                    name, CallLogFragment.getCallTitle(requireContext(), mCallType)
                )
            }
        }
        // Starts the first load; results arrive only through the observer above.
        viewModel.filter(mCallType, name, number)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the adapter's ad listener together with the view it was shown in.
        mAdapter?.removeAdListener()
    }

    /**
     * Stores the type first so that later refreshes, such as the one after a delete, reuse it;
     * viewModel is only set in onViewCreated, so calling this earlier throws
     * UninitializedPropertyAccessException.
     */
    fun filter(callType: Int) {
        mCallType = callType
        viewModel.filter(mCallType, name, number)
    }

    internal fun onActionCall(number: String) {
        CallHelper.call(requireActivity(), number)
    }

    internal fun onLongClick(data: MyCallLog) {
        // The order of these items must match the positions handled in onMenuPopupClick: 0
        // details, 1 call, 2 message, 3 copy, 4 delete.
        val items = arrayListOf(
            SimpleMenuItem(
                getString(R.string.details),
                R.drawable.ic_outline_info_primary
            ),
            SimpleMenuItem(getString(R.string.call), R.drawable.ic_call_menu_primary),
            SimpleMenuItem(getString(R.string.message), R.drawable.ic_message),
            SimpleMenuItem(
                if (data.name.isEmpty()) getString(R.string.copy_phone_number) else getString(
                    R.string.copy_contact_info
                ), R.drawable.ic_copy_primary
            ),
            SimpleMenuItem(getString(R.string.delete), R.drawable.ic_delete)
        )
        // If the fragment is not attached, context is null and no menu is shown.
        context?.let { context ->
            val adapter = SimpleAdapter(context, false, items)
            // This local name hides the fragment's name property; an entry with an empty name
            // shows its number in the header instead, for example "12345 (title)".
            val name = data.name.ifEmpty { data.number }
            val title = "$name (${CallLogFragment.getCallTitle(context, data.type)})"
            val dialog = DialogPlus.defaultDialog(context).defaultHeader().setHeaderTitle(title)
                .setContentHolder(ListHolder()).setAdapter(adapter)
                .setOnItemClickListener { dialog, item, view, position ->
                    dialog.dismiss()
                    // The dialog is dismissed before the action runs, so opening details or
                    // another dialog does not stack on top of the menu.
                    onMenuPopupClick(position, data)
                }.create()
            dialog.show()
        }
    }

    private fun onMenuPopupClick(position: Int, data: MyCallLog) {
        // Any position outside 0 to 4 does nothing.
        when (position) {
            0 -> {
                onDetailCallLog(data)
            }

            1 -> {
                CallHelper.call(requireActivity(), data.number)
            }

            2 -> {
                CallHelper.message(requireContext(), data.number)
            }

            3 -> {
                // Same test as the menu label: an entry with no name copies its number straight
                // away, while a named entry opens a sheet for choosing what to copy.
                if (data.name.isEmpty()) {
                    context?.copyToClipBoard(getString(R.string.phone_number), data.number)
                    context?.toast(
                        String.format(
                            Locale.getDefault(),
                            getString(R.string.copy_to_clip_board),
                            getString(R.string.phone_number)
                        )
                    )
                } else {
                    showCopyBottomSheetMenu(data)
                }
            }

            4 -> {
                onDelete(data)
            }
        }
    }

    internal fun onDetailCallLog(data: MyCallLog) {
        activity?.let { context ->
            DetailCallLogActivity.startActivity(context, data)
        }
    }

    private fun showCopyBottomSheetMenu(data: MyCallLog) {
        val items = listOf(
            SheetSelectionItem("1", getString(R.string.copy_phone_number), R.drawable.icon_call),
            SheetSelectionItem("2", getString(R.string.copy_phone_name), R.drawable.ic_contact_green),
            SheetSelectionItem("3", getString(R.string.copy_phone_name_and_phone_number), R.drawable.ic_phone_and_name),
        )
        // The click handler uses the list position, not the item ids "1" to "3", so reordering the
        // items list changes which action each row runs.
        SheetSelection.Builder(requireContext())
            .title(getString(R.string.copy_contact_info))
            .items(items)
            .showDraggedIndicator(true)
            .searchEnabled(false)
            .onItemClickListener { _, position ->
                when (position) {
                    0 -> {
                        context?.copyToClipBoard(getString(R.string.phone_number), data.number)
                        context?.toast(
                            String.format(
                                Locale.getDefault(),
                                getString(R.string.copy_to_clip_board),
                                getString(R.string.phone_number)
                            )
                        )
                    }

                    1 -> {
                        context?.copyToClipBoard(getString(R.string.phone_name), data.name)
                        context?.toast(
                            String.format(
                                Locale.getDefault(),
                                getString(R.string.copy_to_clip_board),
                                getString(R.string.phone_name)
                            )
                        )
                    }

                    2 -> {
                        // Name and number are joined on two lines, for example "Ann\n12345", and
                        // stored under the phone_number clip label.
                        val detail = "${data.name}\n${data.number}"
                        context?.copyToClipBoard(getString(R.string.phone_number), detail)
                        context?.toast(
                            String.format(
                                Locale.getDefault(),
                                getString(R.string.copy_to_clip_board),
                                getString(R.string.phone_name_and_number)
                            )
                        )
                    }
                    else -> Unit
                }
            }.show()
    }

    private fun onDelete(data: MyCallLog) {
        // Nothing is deleted until the user confirms; the confirm handler closes the dialog first
        // and then runs the checks.
        SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
            .setTitleText(getString(R.string.delete_call_log_title))
            .setContentText(getString(R.string.delete_call_log_msg))
            .setConfirmText(getString(R.string.yes))
            .setCancelText(getString(R.string.no))
            .setConfirmClickListener { sweetAlertDialog ->
                sweetAlertDialog.dismiss()
                // If either call-log or contacts write permission fails the check, the confirm
                // handler returns without deleting and without any message.
                if (!requireActivity().checkForPermission(Manifest.permission.WRITE_CALL_LOG)) {
                    return@setConfirmClickListener
                }
                if (!requireActivity().checkForPermission(Manifest.permission.WRITE_CONTACTS)) {
                    return@setConfirmClickListener
                }
                // The entry's own id is followed by its childIds, so every grouped call behind one
                // row is deleted together; with no children, only one id is sent.
                val ids = arrayListOf<Long>()
                ids.add(data.id)
                ids.addAll(data.childIds)
                // runBlocking holds the main thread until the delete finishes, so the result can
                // be checked right after.
                val result = runBlocking { viewModel.deleteCallHistories(ids) }
                // Only -1 counts as failure; any other value re-runs the current filter, and the
                // observer then redraws the list.
                if (result != -1) {
                    viewModel.filter(mCallType, name, number)
                } else {
                    showSnackBar(R.string.msg_delete_call_log_failed)
                }
            }.show()
    }

}
