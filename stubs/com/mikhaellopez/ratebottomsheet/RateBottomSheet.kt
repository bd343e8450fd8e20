// Stand-in for RateBottomSheet (com.mikhaellopez.ratebottomsheet), which no served package offers
// in the form the app calls: a bottom sheet (rate_bottom_sheet_layout) asking to rate the app on
// the store. showRateBottomSheetIfMeetsConditions shows it once the launches counted by
// RateBottomSheetManager.monitor() and the days since install reach the manager's settings, and
// not before the remind interval after "later"; rating or refusing stops it for good.
package com.mikhaellopez.ratebottomsheet

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.mikhaellopez.ratebottomsheet.databinding.RateBottomSheetLayoutBinding
import java.util.concurrent.TimeUnit

class RateBottomSheet : BottomSheetDialogFragment() {

    private var asking = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = RateBottomSheetLayoutBinding.inflate(inflater, container, false)
        val prefs = RatePrefs(requireContext())
        asking = RateBottomSheetManager.showAskBottomSheet
        showTexts(binding)
        binding.btnRateBottomSheetCancel.visibility =
            if (RateBottomSheetManager.showCloseButtonIcon) View.VISIBLE else View.GONE
        binding.btnRateBottomSheetCancel.setOnClickListener { dismiss() }
        binding.btnRateBottomSheetOk.setOnClickListener {
            if (asking) {
                // Liking the app leads on to the rating question.
                asking = false
                showTexts(binding)
            } else {
                prefs.showAgain = false
                openStore()
                dismiss()
            }
        }
        binding.btnRateBottomSheetNo.setOnClickListener {
            prefs.showAgain = false
            dismiss()
        }
        binding.btnRateBottomSheetLater.setOnClickListener {
            prefs.remindDate = System.currentTimeMillis()
            dismiss()
        }
        return binding.root
    }

    private fun showTexts(binding: RateBottomSheetLayoutBinding) {
        binding.textRateBottomSheetTitle.setText(if (asking) R.string.rate_popup_ask_title else R.string.rate_popup_title)
        binding.textRateBottomSheetMessage.setText(if (asking) R.string.rate_popup_ask_message else R.string.rate_popup_message)
        binding.btnRateBottomSheetOk.setText(if (asking) R.string.rate_popup_ask_ok else R.string.rate_popup_ok)
        binding.btnRateBottomSheetNo.setText(if (asking) R.string.rate_popup_ask_no else R.string.rate_popup_no)
        binding.btnRateBottomSheetLater.visibility =
            if (!asking && RateBottomSheetManager.showLaterButton) View.VISIBLE else View.GONE
    }

    private fun openStore() {
        val name = requireContext().packageName
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$name")))
        } catch (e: ActivityNotFoundException) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$name")))
        }
    }

    companion object {
        /** Shows the sheet when the conditions hold; returns whether it did. */
        @JvmStatic
        fun showRateBottomSheetIfMeetsConditions(activity: AppCompatActivity): Boolean {
            val prefs = RatePrefs(activity)
            val now = System.currentTimeMillis()
            val meets = prefs.showAgain &&
                prefs.launchTimes >= RateBottomSheetManager.launchTimes &&
                now - prefs.installDate >= TimeUnit.DAYS.toMillis(RateBottomSheetManager.installDays.toLong()) &&
                now - prefs.remindDate >= TimeUnit.DAYS.toMillis(RateBottomSheetManager.remindInterval.toLong())
            if (meets && !activity.supportFragmentManager.isStateSaved) {
                RateBottomSheet().show(activity.supportFragmentManager, "RateBottomSheet")
                return true
            }
            return false
        }
    }
}
