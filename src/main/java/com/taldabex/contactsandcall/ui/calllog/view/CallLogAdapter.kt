/*
 * Shows call log rows in a RecyclerView, with an optional native ad row placed first. updateData
 * builds the new list, with the ad entry first when the user is not premium, online and has logs,
 * then diffs it against mCallLogs with DiffUtil and only then replaces the contents. Selection
 * state lives on the MyCallLog objects themselves: select and selectAll flip isSelected and redraw
 * every row, and selectedCallLogs reads the flags back. Click listeners look up the item by the
 * holder's position when the click happens, not when the row was bound.
 */
package com.taldabex.contactsandcall.ui.calllog.view

import android.content.Context
import android.provider.CallLog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.torteren.call.extensions.getAvailableSIMCardLabels
import com.torteren.call.extensions.isNetworkAvailable
import com.torteren.call.model.MyCallLog
import com.taldabex.contactsandcall.R
import com.taldabex.contactsandcall.base.customview.NativeAdsView
import com.taldabex.contactsandcall.base.extensions.getAppContext
import com.taldabex.contactsandcall.base.extensions.getThemeColor
import com.taldabex.contactsandcall.billing.prefs.BillingPrefs
import com.taldabex.contactsandcall.databinding.ItemCallLogBinding
import com.taldabex.contactsandcall.databinding.ItemNativeAdsBinding

import java.util.Calendar

class CallLogAdapter(
    private val mContext: Context,
    private val onActionCall: (String) -> Unit,
    private val onItemClick: (MyCallLog) -> Unit,
    private val onLongItemClick: (MyCallLog) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val mCallLogs = ArrayList<MyCallLog>()
    /**
     * Computed once when the adapter is built, so SIM changes made later are not reflected in the
     * rows.
     */
    private val mIsDualSim = getAppContext().getAvailableSIMCardLabels().size > 1

    private var nativeAdsView: NativeAdsView? = null

    /**
     * select sets this to true, but nothing in this class sets it back to false, so callers must
     * clear it to leave selection mode.
     */
    var selectedMode: Boolean = false

    fun updateData(list: List<MyCallLog>) {
        val tempList = ArrayList<MyCallLog>()
        if (
            !BillingPrefs.isPremium() &&
            mContext.isNetworkAvailable() &&
            list.isNotEmpty()
        ) {
            // Reusing the existing ad object keeps the new list's ad entry equal to the old one,
            // so DiffUtil treats the ad row as unchanged and does not rebind it.
            val ad = mCallLogs.firstOrNull { it.isAd } ?: MyCallLog(0L, "", "", 0, 0, 0L, 0, "", 0).apply {
                isAd = true
            }
            tempList.add(ad)
        }
        tempList.addAll(list)
        // oldList points at the same list as mCallLogs, so the diff must be calculated and
        // dispatched before that list is cleared; clearing it first would make the diff see an
        // empty old list.
        val oldList: MutableList<MyCallLog> = mCallLogs
        val newList: List<MyCallLog> = tempList
        val diffResult: DiffUtil.DiffResult =
            DiffUtil.calculateDiff(MyDiffUtilCallBack(newList, oldList))
        diffResult.dispatchUpdatesTo(this)
        mCallLogs.clear()
        mCallLogs.addAll(newList)
    }

    /**
     * Toggles every entry whose id matches, so calling this twice for the same log deselects it
     * again.
     */
    fun select(callLog: MyCallLog) {
        selectedMode = true
        mCallLogs.forEach {
            if (it.id == callLog.id) {
                it.isSelected = !it.isSelected
            }
        }
        // A full refresh is needed because selectedMode changes whether the checkbox is shown on
        // every row, not only on the toggled one.
        notifyDataSetChanged()
    }

    fun selectAll(isSelected: Boolean) {
        mCallLogs.forEach {
            it.isSelected = isSelected
        }
        notifyDataSetChanged()
    }

    val selectedCallLogs: List<MyCallLog> get() {
        return mCallLogs.filter { it.isSelected }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == VIEW_TYPE_ITEM) {
            val binding = ItemCallLogBinding.inflate(
                LayoutInflater.from(mContext),
                parent,
                false
            )
            val holder = CallLogViewHolder(binding)
            // If the holder has no adapter position at click time, the index lookup throws; the
            // exception is swallowed and the click does nothing.
            binding.btnCall.setOnClickListener {
                try {
                    val listItem = mCallLogs[holder.absoluteAdapterPosition]
                    onActionCall.invoke(listItem.number)
                } catch (e: Exception) {
                }
            }
            binding.rlCallLog.setOnClickListener {
                try {
                    val listItem = mCallLogs[holder.absoluteAdapterPosition]
                    onItemClick.invoke(listItem)
                } catch (e: Exception) {
                }
            }
            binding.rlCallLog.setOnLongClickListener {
                try {
                    val listItem = mCallLogs[holder.absoluteAdapterPosition]
                    onLongItemClick.invoke(listItem)
                    // Returning true consumes the long click; the false path is reached only when
                    // the position lookup fails.
                    return@setOnLongClickListener true
                } catch (e: Exception) {
                }
                return@setOnLongClickListener false
            }
            return holder
        } else {
            val binding = ItemNativeAdsBinding.inflate(
                LayoutInflater.from(mContext),
                parent,
                false
            )
            // Only the most recently created ad view is kept, and removeAdListener acts on that
            // one alone.
            nativeAdsView = binding.nativeAdsView
            binding.nativeAdsView.loadAd()
            return NativeAdsViewHolder(binding)
        }
    }

    override fun getItemCount(): Int {
        return mCallLogs.size
    }

    override fun getItemViewType(position: Int): Int {
        return if (mCallLogs[position].isAd) VIEW_TYPE_AD else VIEW_TYPE_ITEM
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is CallLogViewHolder) {
            val listItem = mCallLogs[holder.absoluteAdapterPosition]
            holder.bind(listItem, mIsDualSim, selectedMode)
        }
    }

    class NativeAdsViewHolder(binding: ItemNativeAdsBinding) :
        RecyclerView.ViewHolder(binding.root)

    class CallLogViewHolder(private val binding: ItemCallLogBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(callLog: MyCallLog, isDualSim: Boolean, selectedMode: Boolean) {
            var name = ""
            val number: String
            // For a call with no contact name, the number becomes the title, the label shows
            // "unknown" and the number line is left blank.
            if (callLog.name.isEmpty()) {
                name = callLog.number
                number = ""
                binding.tvMobile.setText(R.string.unknown)
                binding.tvNumber.text = number
            } else {
                name = callLog.name
                number = callLog.number
                binding.tvMobile.setText(R.string.mobile)
                binding.tvNumber.text = number
            }
            // An index above 1 is added to the title; for example, name "Ann" with index 3 becomes
            // "Ann (3)".
            if (callLog.index > 1) {
                name += " (${callLog.index})"
            }
            binding.tvName.text = name
            setTime(binding.tvTime, binding.tvDay, callLog)
            // Both branches set the text colour and the duration visibility, because recycled
            // holders would otherwise keep the values from the previous row.
            if (callLog.type == CallLog.Calls.MISSED_TYPE) {
                binding.tvName.setTextColor(
                    ContextCompat.getColor(
                        binding.root.context,
                        R.color.text_missed_call
                    )
                )
                binding.tvDuration.text = ""
                binding.tvDuration.visibility = View.GONE
            } else {
                binding.tvName.setTextColor(
                    getThemeColor(
                        binding.tvName.context,
                        R.attr.color_text_black
                    )
                )
                binding.tvDuration.text = callLog.getDurationStr()
                binding.tvDuration.visibility = View.VISIBLE
            }
            val imageID = when (callLog.type) {
                CallLog.Calls.INCOMING_TYPE -> R.drawable.ic_incoming_call
                CallLog.Calls.OUTGOING_TYPE -> R.drawable.ic_outgoing_call
                CallLog.Calls.MISSED_TYPE -> R.drawable.ic_missed_call
                CallLog.Calls.REJECTED_TYPE -> R.drawable.ic_rejected_call
                else -> R.drawable.icon_call
            }
            binding.ivCallType.setImageResource(imageID)

            binding.tvSimID.text = callLog.simID.toString()
            // A simID of 2 shows the second SIM icon; any other value shows the first SIM icon.
            binding.ivSimID.setImageResource(
                if (callLog.simID == 2) R.drawable.ic_sim2 else R.drawable.ic_sim1
            )
            binding.frSimID.visibility = if (isDualSim) View.VISIBLE else View.GONE

            binding.checkbox.visibility = if (selectedMode) View.VISIBLE else View.GONE
            binding.checkbox.setImageResource(
                if (callLog.isSelected) {
                    R.drawable.ic_check_box_primary_24dp
                } else {
                    R.drawable.ic_check_box_outline_blank_primary_24dp
                }
            )
        }

        /**
         * The hour is not zero-padded but the minute is: 9:05 shows as "9:05" and 14:30 as
         * "14:30", using the device's default calendar and time zone.
         */
        private fun setTime(tvTime: TextView, tvDay: TextView, callLog: MyCallLog) {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = callLog.timeInMillis
            val hour = calendar.get(Calendar.HOUR_OF_DAY)
            val minute = calendar.get(Calendar.MINUTE)
            if (minute < 10) {
                tvTime.text = "$hour:0$minute"
            } else {
                tvTime.text = "$hour:$minute"
            }
            val dateString = callLog.getDateString(itemView.context)
            // A null date string hides the day view entirely instead of leaving an empty gap.
            if (dateString == null) {
                tvDay.text = ""
                tvDay.visibility = View.GONE
            } else {
                tvDay.text = dateString
                tvDay.visibility = View.VISIBLE
            }
        }
    }

    fun removeAdListener() {
        nativeAdsView?.removeAdListener()
    }

    /**
     * Compares rows by id to decide identity and by equals to decide whether a matched row must be
     * rebound.
     */
    public class MyDiffUtilCallBack(
        var newList: List<MyCallLog>,
        var oldList: List<MyCallLog>
    ) : DiffUtil.Callback() {
        override fun getOldListSize(): Int {
            return oldList.size
        }

        override fun getNewListSize(): Int {
            return newList.size
        }

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return newList[newItemPosition].id == oldList[oldItemPosition].id
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return newList[newItemPosition] == oldList[oldItemPosition]
        }

    }

    companion object {
        /**
         * getItemViewType picks between these from each entry's isAd flag.
         */
        const val VIEW_TYPE_ITEM = 0
        const val VIEW_TYPE_AD = 1
    }

}
