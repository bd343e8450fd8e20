/*
 * Shows one caller's call history as a RecyclerView list, sometimes with a single native ad row at
 * the top. updateData rebuilds the backing list and, when the ad conditions hold, puts a
 * placeholder MyCallLog flagged isAd first. getItemViewType maps that flag to the ad view type, so
 * onCreateViewHolder inflates and loads an ad view for it and a call row for every other entry.
 * The adapter keeps the latest ad view so that removeAdListener can detach it. CallLogViewHolder
 * fills each row's name, labels, time, duration, call type icon and SIM badge.
 */
package com.taldabex.contactsandcall.ui.calllogdetail

import android.content.Context
import android.provider.CallLog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.torteren.call.extensions.getAvailableSIMCardLabels
import com.torteren.call.extensions.isNetworkAvailable
import com.torteren.call.model.MyCallLog
import com.taldabex.contactsandcall.R
import com.taldabex.contactsandcall.base.customview.NativeAdsView
import com.taldabex.contactsandcall.base.extensions.getAppContext
import com.taldabex.contactsandcall.base.extensions.getThemeColor
import com.taldabex.contactsandcall.billing.prefs.BillingPrefs
import com.taldabex.contactsandcall.databinding.ItemDetailCallLogBinding
import com.taldabex.contactsandcall.databinding.ItemNativeAdsBinding
import com.taldabex.contactsandcall.ui.calllog.view.CallLogAdapter
import java.util.Calendar

class DetailCallLogAdapter(private val mContext: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val mCallLogs = arrayListOf<MyCallLog>()
    /**
     * Computed once, when the adapter is created, from the app context rather than mContext. Dual
     * SIM means more than one available SIM label, and it decides whether every row shows the SIM
     * badge.
     */
    private val mIsDualSim = getAppContext().getAvailableSIMCardLabels().size > 1
    /**
     * Holds only the most recently inflated ad view, which is the one removeAdListener acts on.
     */
    private var nativeAdsView: NativeAdsView? = null

    fun updateData(callLogs: List<MyCallLog>) {
        mCallLogs.clear()
        // The ad row is added only for non-premium users who have network access and at least one
        // real call, so an empty history stays empty instead of showing a lone ad.
        if (!BillingPrefs.isPremium() && mContext.isNetworkAvailable() && callLogs.isNotEmpty()) {
            // Fake call log for ad
            val adCallLog = MyCallLog(0L, "", "", 0, 0, 0L, 0, "")
            // This flag alone marks the row as an ad. getItemViewType reads it, so the other
            // constructor values never reach a call row's bind.
            adCallLog.isAd = true
            mCallLogs.add(adCallLog)
        }

        mCallLogs.addAll(callLogs)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == CallLogAdapter.VIEW_TYPE_ITEM) {
            val itemView =
                ItemDetailCallLogBinding.inflate(LayoutInflater.from(mContext), parent, false)
            CallLogViewHolder(itemView)
        } else {
            val itemView =
                ItemNativeAdsBinding.inflate(LayoutInflater.from(mContext), parent, false)
            // The ad loads when its holder is inflated, so a new ad is requested each time
            // RecyclerView creates an ad holder, not on every bind.
            nativeAdsView = itemView.nativeAdsView
            nativeAdsView?.loadAd()
            CallLogAdapter.NativeAdsViewHolder(itemView)
        }
    }

    fun removeAdListener() {
        nativeAdsView?.removeAdListener()
    }

    override fun getItemCount(): Int {
        return mCallLogs.size
    }

    override fun getItemViewType(position: Int): Int {
        return if (mCallLogs[position].isAd) CallLogAdapter.VIEW_TYPE_AD else CallLogAdapter.VIEW_TYPE_ITEM
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Ad holders need no binding here because the ad view loads itself when it is created.
        when (holder) {
            is CallLogViewHolder -> {
                val callLog = mCallLogs[holder.absoluteAdapterPosition]
                holder.bind(callLog, mIsDualSim)
            }
        }
    }

    class CallLogViewHolder(private val binding: ItemDetailCallLogBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(callLog: MyCallLog, isDualSim: Boolean) {
            val mobileName: String
            // With no saved name, the number takes the name slot, the label reads unknown and the
            // number line is cleared, so a recycled row never keeps a previous contact's number.
            if (callLog.name.isEmpty()) {
                mobileName = callLog.number
                binding.tvMobile.text = binding.root.resources.getString(R.string.unknown)
                binding.tvNumber.text = ""
            } else {
                mobileName = callLog.name
                binding.tvMobile.text = binding.root.resources.getString(R.string.mobile)
                binding.tvNumber.text = callLog.number
            }

            // An index above 1 is appended in brackets: name Ann with index 3 shows as Ann (3),
            // while index 0 or 1 adds nothing.
            val index = if (callLog.index > 1) " (${callLog.index})" else ""
            val caller = "$mobileName$index"
            binding.tvName.text = caller

            setTime(binding.tvTime, binding.tvDay, callLog)

            // Missed calls get the missed-call colour and no duration. Every other type resets the
            // theme colour and shows the duration, which clears any missed-call colour left on a
            // recycled row.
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
                        R.attr.color_text_black,
                    )
                )
                binding.tvDuration.text = callLog.getDurationStr()
                binding.tvDuration.visibility = View.VISIBLE
            }

            val statusResId = when (callLog.type) {
                CallLog.Calls.INCOMING_TYPE -> R.drawable.ic_incoming_call
                CallLog.Calls.OUTGOING_TYPE -> R.drawable.ic_outgoing_call
                CallLog.Calls.MISSED_TYPE -> R.drawable.ic_missed_call
                CallLog.Calls.REJECTED_TYPE -> R.drawable.ic_rejected_call
                else -> R.drawable.icon_call
            }
            binding.ivCallType.setImageResource(statusResId)

            binding.tvSimID.text = callLog.simID.toString()
            // Any SIM id other than 2 shows the first SIM icon.
            binding.ivSimID.setImageResource(if (callLog.simID == 2) R.drawable.ic_sim2 else R.drawable.ic_sim1)
            binding.frSimID.visibility = if (isDualSim) View.VISIBLE else View.GONE
        }

        private fun setTime(tvTime: TextView, tvDay: TextView, row: MyCallLog) {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = row.timeInMillis
            val hour = calendar[Calendar.HOUR_OF_DAY]
            val minute = calendar[Calendar.MINUTE]
            // Only the minutes are zero-padded and the hour uses the 24-hour clock, so 9 h 5 min
            // gives 9:05 and 14 h 30 min gives 14:30.
            tvTime.text = if (minute < 10) "$hour:0$minute" else "$hour:$minute"

            val date = row.getDateString(itemView.context)
            // A null date string hides the day view entirely instead of leaving an empty gap.
            if (date == null) {
                tvDay.text = ""
                tvDay.visibility = View.GONE
            } else {
                tvDay.text = date
                tvDay.visibility = View.VISIBLE
            }
        }
    }
}
