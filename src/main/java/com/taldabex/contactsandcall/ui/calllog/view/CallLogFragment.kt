/*
 * Shows the device call log as a list that can be filtered by call type, searched, acted on entry
 * by entry through a long-press menu, and deleted one entry or many at a time. onViewCreated
 * builds the adapter and the view model. The list only starts receiving data once checkDefaultApp
 * finds that the app is the default phone app; otherwise the fragment asks MainActivity to make it
 * the default and waits for onActivityResultCallback. The chosen filter is stored in AppSettings,
 * so filterCallLogs, the filter sheet and onResume all read or write that one stored call type.
 * Selection state lives in the adapter, and after each selection change the host activity is asked
 * to rebuild its options menu.
 */
package com.taldabex.contactsandcall.ui.calllog.view

import android.Manifest
import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.CallLog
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
import com.torteren.call.extensions.isCallLogPermissionGranted
import com.torteren.call.extensions.toast
import com.torteren.call.model.MyCallLog
import com.torteren.call.ui.calllog.model.CallLogDao
import com.torteren.call.ui.calllog.model.CallLogRepository
import com.torteren.call.ui.calllog.viewmodel.CallLogViewModel
import com.torteren.call.ui.calllog.viewmodel.CallLogViewModelFactory
import com.torteren.call.utils.CallHelper
import com.taldabex.contactsandcall.R
import com.taldabex.contactsandcall.base.extensions.checkForPermission
import com.torteren.call.extensions.copyToClipBoard
import com.taldabex.contactsandcall.base.extensions.hideSoftKeyboard
import com.taldabex.contactsandcall.base.extensions.showSnackBar
import com.taldabex.contactsandcall.base.prefs.AppSettings
import com.taldabex.contactsandcall.databinding.FragmentCallLogBinding
import com.taldabex.contactsandcall.ui.callhistory.view.CallHistoryActivity
import com.taldabex.contactsandcall.ui.calllogdetail.DetailCallLogActivity
import com.taldabex.contactsandcall.ui.main.MainActivity
import com.taldabex.contactsandcall.utils.PhoneUtils
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class CallLogFragment : Fragment() {

    /**
     * Created in onViewCreated, so every method reaches it through a safe call and does nothing
     * before the view exists.
     */
    private var adapter: CallLogAdapter?= null
    private var isNeedToCheckPermission = true

    /**
     * Set in setupData, which onViewCreated runs before any onResume can reach search, filter or
     * delete.
     */
    internal lateinit var viewModel: CallLogViewModel

    private lateinit var binding: FragmentCallLogBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated with attach false because the fragment manager adds the returned root to the
        // container itself.
        binding = FragmentCallLogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            sharedElementEnterTransition = TransitionInflater.from(context).inflateTransition(android.R.transition.fade)
        }
        // Taps go to onDetailCallLog, long presses go to onLongClick, and the row's call action
        // goes to onActionCall.
        adapter = CallLogAdapter(requireContext(),
            onActionCall = this::onActionCall,
            onItemClick = this::onDetailCallLog,
            onLongItemClick = this::onLongClick
        )
        binding.rvCallLogs.adapter = adapter

        binding.rvCallLogs.layoutManager = LinearLayoutManager(context)
        // Tells RecyclerView that item changes do not change the list's own size, so it can skip
        // re-measuring itself.
        binding.rvCallLogs.setHasFixedSize(true)
        setupData()
    }

    companion object {
        fun newInstance(): CallLogFragment {
            return CallLogFragment()
        }

        /**
         * Gives the title for a CallLog.Calls type. Any type value not listed here falls back to
         * the call history string.
         */
        fun getCallTitle(context: Context, callType: Int): String {
            return when (callType) {
                CallLog.Calls.INCOMING_TYPE -> context.getString(R.string.incoming_calls)
                CallLog.Calls.OUTGOING_TYPE -> context.getString(R.string.outgoing_calls)
                CallLog.Calls.MISSED_TYPE -> context.getString(R.string.missed_call)
                CallLog.Calls.REJECTED_TYPE -> context.getString(R.string.rejected_calls)
                else -> context.getString(R.string.call_history)
            }
        }

        // Maps a filter sheet position to a call type (0 means all calls)
        fun getCallType(position: Int): Int {
            // For example, tapping the fifth sheet row gives position 4, which maps to
            // REJECTED_TYPE. Position 0 or any unknown position gives 0.
            return when (position) {
                1 -> CallLog.Calls.MISSED_TYPE
                2 -> CallLog.Calls.INCOMING_TYPE
                3 -> CallLog.Calls.OUTGOING_TYPE
                4 -> CallLog.Calls.REJECTED_TYPE
                else -> 0
            }
        }

        // Maps a call type back to its filter sheet position
        fun getPosition(callType: Int): Int {
            // This is the inverse of getCallType for the five rows, so the sheet reopens with the
            // stored type highlighted. A stored 0 gives position 0, the all-calls row.
            return when (callType) {
                CallLog.Calls.MISSED_TYPE -> 1
                CallLog.Calls.INCOMING_TYPE -> 2
                CallLog.Calls.OUTGOING_TYPE -> 3
                CallLog.Calls.REJECTED_TYPE -> 4
                else -> 0
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Only the first resume of each view checks default-app status and registers the observer.
        // Later resumes refresh the filter instead, so returning from another screen does not add
        // a second observer.
        if (isNeedToCheckPermission) {
            isNeedToCheckPermission = false
            checkDefaultApp()
        } else {
            if (isSelectedMode() == false) {
                // Reapplies the stored call type after half a second. The check above is false
                // both in selection mode and when the adapter is null, because null never equals
                // false, so a selection in progress is not reloaded.
                val coroutineScope = CoroutineScope(Dispatchers.Main)
                coroutineScope.launch {
                    delay(500)
                    filterCallLogs()
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        adapter?.removeAdListener()
        // The observer goes with the view's lifecycle, so the next view registers its own.
        isNeedToCheckPermission = true
    }

    fun onActivityResultCallback(requestCode: Int, resultCode: Int, data: Intent?) {
        // This is the request code passed to makeDefaultPhoneApp in checkDefaultApp; only an
        // accepted request re-runs the check, so a declined one leaves the list unloaded.
        if (requestCode == MainActivity.REQUEST_CODE_MAKE_DEFAULT_PHONE_APP && resultCode == Activity.RESULT_OK) {
            checkDefaultApp()
        }
    }

    fun isSelectedMode() : Boolean? {
        // Returns null until the adapter exists, and callers need to handle that separately from
        // false.
        return adapter?.selectedMode
    }

    fun setSelectedMode(isSelected: Boolean) {
        adapter?.selectedMode = isSelected
    }

    fun isSelectedAll(): Boolean {
        // Compares the selected count with the item count. With no adapter both sides are null, so
        // this returns true.
        return adapter?.selectedCallLogs?.size == adapter?.itemCount
    }

    fun isSelectedNone(): Boolean {
        // With no adapter the left side is null, which is not 0, so this returns false.
        return adapter?.selectedCallLogs?.size == 0
    }

    fun getSelectedContactsSize(): Int? {
        return adapter?.selectedCallLogs?.size
    }

    fun selectAll(isSelected: Boolean) {
        adapter?.selectAll(isSelected)
    }

    fun handleSelectAll() {
        adapter?.let {
            // Toggles the whole selection. With 3 of 5 selected it passes true and selects every
            // entry; with 5 of 5 selected it passes false and clears them.
            it.selectAll(it.selectedCallLogs.size != it.itemCount)
        }
    }

    fun onDeleteSelectedCallLogs() {
        val count = getSelectedContactsSize() ?: 0
        // The count and a plural suffix fill the message's two placeholders. A count of 1 gives an
        // empty suffix, and a count of 3 gives "s".
        val msg = String.format(
            getString(R.string.delete_multiple_call_log_msg),
            count,
            if (count > 1) "s" else ""
        )
        SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
            .setTitleText(getString(R.string.delete_call_log_title))
            .setContentText(msg)
            .setConfirmText(getString(R.string.yes))
            .setCancelText(getString(R.string.no))
            .setConfirmClickListener {
                it.dismiss()
                // Deletion runs only when checkForPermission returns true for both WRITE_CALL_LOG
                // and WRITE_CONTACTS; otherwise the dismissed dialog is the only effect.
                if (requireActivity().checkForPermission(Manifest.permission.WRITE_CALL_LOG)) {
                    if (requireActivity().checkForPermission(Manifest.permission.WRITE_CONTACTS)) {
                        val selectedCallLogs = adapter?.selectedCallLogs ?: listOf()
                        val ids = mutableListOf<Long>()
                        // A row can stand for several log entries, so its childIds are deleted
                        // together with its own id.
                        selectedCallLogs.forEach {
                            ids.add(it.id)
                            ids.addAll(it.childIds)
                        }
                        // runBlocking waits on the current thread for the suspending delete, so
                        // its result can be tested right here.
                        val result: Int = runBlocking {
                            viewModel.deleteCallLogs(ids)
                        }

                        // Any result other than -1 counts as success. The fragment then leaves
                        // selection mode, clears the selection, reloads with the stored filter and
                        // asks the host to redraw its menu for the new state.
                        if (result != -1) {
                            setSelectedMode(false)
                            selectAll(false)
                            filterCallLogs()

                            activity?.invalidateOptionsMenu()
                        } else {
                            showSnackBar(R.string.msg_delete_call_log_failed)
                        }
                    }
                }
            }.show()
    }

    private fun setupData() {
        val contentResolver: ContentResolver = requireContext().contentResolver
        val callLogDao = CallLogDao(contentResolver)
        val callLogRepository = CallLogRepository(callLogDao)
        val callLogViewModelFactory = CallLogViewModelFactory(callLogRepository)
        // ViewModelProvider scopes the view model to this fragment, so configuration changes
        // return the same instance and the factory runs only when none exists yet.
        viewModel = ViewModelProvider(this, callLogViewModelFactory)[CallLogViewModel::class.java]
    }

    private fun checkDefaultApp() {
        if (PhoneUtils.isDefaultPhoneApp(requireContext())) {
            // The observer is tied to viewLifecycleOwner and is dropped with the view. Each
            // emission reaches the adapter only while the call log permission is granted;
            // otherwise the user gets a toast and the list keeps its old data.
            viewModel.callLogs.observe(viewLifecycleOwner) {
                if (requireContext().isCallLogPermissionGranted()) {
                    adapter?.updateData(it)
                } else {
                    context?.let {
                        it.toast(R.string.call_log_permission_denied_msg)
                    }
                }
            }
            // Requests the first data with the stored filter, and the observer above receives the
            // result.
            filterCallLogs()
        } else {
            // Only a MainActivity host starts the request, with the code that
            // onActivityResultCallback checks for. With any other host nothing loads.
            activity?.let { fragmentActivity ->
                if (fragmentActivity is MainActivity) {
                    PhoneUtils.makeDefaultPhoneApp(fragmentActivity, MainActivity.REQUEST_CODE_MAKE_DEFAULT_PHONE_APP, fragmentActivity)
                }
            }
        }
    }

    fun search(keyword: String) {
        // Passes the keyword on unchanged; the view model decides how entries match it.
        viewModel.search(keyword)
    }

    private fun filterCallLogs() {
        // A stored 0 stands for all calls, matching what getCallType returns for the first row.
        viewModel.filter(AppSettings.getCallType())
    }

    /**
     * onFilterCall receives the tapped item's value string, "1" to "5", not the call type.
     */
    fun showFilterCallBottomSheet(onFilterCall: (String) -> Unit) {
        val items = listOf(
            SheetSelectionItem("1", getString(R.string.all_calls), R.drawable.icon_call),
            SheetSelectionItem("2", getString(R.string.missed_calls), R.drawable.ic_missed_call),
            SheetSelectionItem("3", getString(R.string.incoming_calls), R.drawable.ic_incoming_call),
            SheetSelectionItem("4", getString(R.string.outgoing_calls), R.drawable.ic_outgoing_call),
            SheetSelectionItem("5", getString(R.string.rejected_calls), R.drawable.ic_rejected_call)
        )
        SheetSelection.Builder(requireContext())
            .title(getString(R.string.filter_calls))
            .items(items)
            .selectedPosition(getPosition(AppSettings.getCallType()))
            .showDraggedIndicator(true)
            .searchEnabled(false)
            .onItemClickListener { item, position ->
                onFilterCall(item.value)
                val callType = getCallType(position)
                // The type is saved before filterCallLogs runs, because that method reads it back
                // from AppSettings.
                AppSettings.setCallType(callType)
                filterCallLogs()
            }
            .show()
    }

    private fun onActionCall(phoneNumber: String) {
        CallHelper.call(requireActivity(), phoneNumber)
    }

    private fun onLongClick(callLog: MyCallLog) {
        // In selection mode a long press toggles the entry, just as a tap does.
        if (adapter?.selectedMode == true) {
            selectCallLog(callLog)
        } else {
            // The item order must match the positions handled in onMenuPopupClick, from 0 for
            // select to 6 for delete.
            val menuItems = arrayListOf(
                SimpleMenuItem(getString(R.string.select), R.drawable.ic_selection),
                SimpleMenuItem(getString(R.string.call), R.drawable.ic_call_menu_primary),
                SimpleMenuItem(getString(R.string.message), R.drawable.ic_message),
                SimpleMenuItem(getString(R.string.edit_number_before_call), R.drawable.ic_edit_phone_number),
                SimpleMenuItem(getString(R.string.call_history), R.drawable.ic_history),
                SimpleMenuItem(if (callLog.name.isEmpty()) {
                    getString(R.string.copy_phone_number)
                } else {
                    getString(R.string.copy_contact_info)
                }, R.drawable.ic_copy_primary),
                SimpleMenuItem(getString(R.string.delete), R.drawable.ic_delete),
            )
            context?.let {
                val simpleAdapter = SimpleAdapter(it, false, menuItems)
                DialogPlus.defaultDialog(it)
                    .defaultHeader()
                    .setHeaderTitle("${if (callLog.name.isEmpty()) { callLog.number } else { callLog.name }} (${getCallTitle(it, callLog.type)})")
                    .setContentHolder(ListHolder())
                    .setAdapter(simpleAdapter)
                    .setOnItemClickListener { dialog, item, view, position ->
                        dialog.dismiss()
                        onMenuPopupClick(position, callLog)
                    }
                    .create()
                    .show()

                // Hides the soft keyboard once the menu dialog is shown.
                activity?.hideSoftKeyboard()
            }
        }
    }

    private fun onMenuPopupClick(position: Int, callLog: MyCallLog) {
        when (position) {
            0 -> {
                selectCallLog(callLog)
            }
            1 -> {
                CallHelper.call(requireActivity(), callLog.number)
            }
            2 -> {
                CallHelper.message(requireContext(), callLog.number)
            }
            3 -> {

                // Editing before a call needs the MainActivity host; with any other host this
                // choice does nothing.
                activity?.let { fragmentActivity ->
                    if (fragmentActivity is MainActivity) {
                        fragmentActivity.editNumberBeforeCall(callLog.number)
                    }
                }

            }
            4 -> {
                CallHistoryActivity.startActivity(requireActivity(), callLog.name, callLog.number)
            }
            5 -> {
                // An unnamed entry goes straight to the clipboard as a number, while a named entry
                // gets a sheet with three copy choices.
                if (callLog.name.isEmpty()) {
                    context?.let {
                        it.copyToClipBoard(getString(R.string.phone_number), callLog.number)
                    }

                    context?.let {
                        // Fills the copy_to_clip_board format with the label of what was copied.
                        val msgCopyToClipBoard = String.format(Locale.getDefault(), getString(R.string.copy_to_clip_board), getString(R.string.phone_number))
                        it.toast(msgCopyToClipBoard)
                    }
                } else {
                    showCopyBottomSheetMenu(callLog)
                }
            }
            6 -> {
                onDelete(callLog)
            }
        }
    }

    private fun onDetailCallLog(callLog: MyCallLog) {
        activity?.let {
            // In selection mode a tap toggles the entry instead of opening its detail screen.
            if (adapter?.selectedMode == true) {
                selectCallLog(callLog)
            } else {
                DetailCallLogActivity.startActivity(it, callLog)
            }
        }
    }

    private fun selectCallLog(callLog: MyCallLog) {
        adapter?.select(callLog)
        // Asks the host to rebuild its options menu so it can reflect the new selection.
        activity?.invalidateOptionsMenu()
    }

    private fun showCopyBottomSheetMenu(callLog: MyCallLog) {
        val items = listOf(
            SheetSelectionItem("1", getString(R.string.copy_phone_number), R.drawable.icon_call),
            SheetSelectionItem("2", getString(R.string.copy_phone_name), R.drawable.ic_contact_green),
            SheetSelectionItem("3", getString(R.string.copy_phone_name_and_phone_number), R.drawable.ic_phone_and_name),
        )

        SheetSelection.Builder(requireContext())
            .title(getString(R.string.copy_contact_info))
            .items(items)
            .showDraggedIndicator(true)
            .searchEnabled(false)
            .onItemClickListener { _, position ->
                when (position) {
                    0 -> {
                        context?.let {
                            it.copyToClipBoard(getString(R.string.phone_number), callLog.number)
                        }

                        context?.let {
                            val msgCopyToClipBoard = String.format(
                                Locale.getDefault(), getString(R.string.copy_to_clip_board),
                                getString(R.string.phone_number)
                            )
                            it.toast(msgCopyToClipBoard)
                        }
                    }
                    1 -> {
                        context?.let {
                            it.copyToClipBoard(getString(R.string.phone_name), callLog.name)
                        }

                        context?.let {
                            val msgCopyToClipBoard = String.format(
                                Locale.getDefault(), getString(R.string.copy_to_clip_board),
                                getString(R.string.phone_name)
                            )
                            it.toast(msgCopyToClipBoard)
                        }
                    }
                    2 -> {
                        // Puts the name and the number on separate lines. The clip is stored under
                        // the phone number label, while the toast names both.
                        val nameAndNumber = "${callLog.name}\n${callLog.number}"
                        context?.let {
                            it.copyToClipBoard(getString(R.string.phone_number), nameAndNumber)
                        }

                        context?.let {
                            val msgCopyToClipBoard = String.format(
                                Locale.getDefault(), getString(R.string.copy_to_clip_board),
                                getString(R.string.phone_name_and_number)
                            )
                            it.toast(msgCopyToClipBoard)
                        }
                    }
                }
            }
            .show()
    }

    private fun onDelete(callLog: MyCallLog) {
        // Deletes a single entry, with the same two permission checks and the same rule that -1
        // means failure as the multi-entry delete.
        SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
            .setTitleText(getString(R.string.delete_call_log_title))
            .setContentText(getString(R.string.delete_call_log_msg))
            .setConfirmText(getString(R.string.yes))
            .setCancelText(getString(R.string.no))
            .setConfirmClickListener {
                it.dismiss()
                if (requireActivity().checkForPermission(Manifest.permission.WRITE_CALL_LOG)) {
                    if (requireActivity().checkForPermission(Manifest.permission.WRITE_CONTACTS)) {
                        val ids = mutableListOf<Long>()
                        ids.add(callLog.id)
                        // Adds childIds so every log entry behind this row is removed.
                        ids.addAll(callLog.childIds)
                        val result: Int = runBlocking {
                            viewModel.deleteCallLogs(ids)
                        }

                        if (result != -1) {
                            // There is no selection state to reset here, so a successful delete
                            // only reloads with the stored filter.
                            filterCallLogs()
                        } else {
                            showSnackBar(R.string.msg_delete_call_log_failed)
                        }
                    }
                }
            }.show()
    }
}
