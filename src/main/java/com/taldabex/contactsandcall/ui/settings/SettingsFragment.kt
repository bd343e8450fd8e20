/*
 * Settings screen that sends every menu row's click through one onClick switch to a helper, which
 * opens an activity, a dialog or a share chooser. The call-SIM row appears only when more than one
 * SIM label is available. Its caption is redrawn from CallPrefs.defaultSIMSlot on every resume and
 * after each pick in the SIM dialog. The upgrade row is hidden at startup when BillingPrefs
 * reports premium. It is hidden again when an ActionUpgradedPremiumEvent arrives, and events are
 * received only from onViewCreated to onDestroyView.
 */
package com.taldabex.contactsandcall.ui.settings

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.transition.TransitionInflater
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.app.ShareCompat
import androidx.fragment.app.Fragment
import com.torteren.call.extensions.getAvailableSIMCardLabels
import com.torteren.call.extensions.showListDialog
import com.torteren.call.prefs.CallPrefs
import com.taldabex.contactsandcall.R
import com.taldabex.contactsandcall.base.event.ActionUpgradedPremiumEvent
import com.taldabex.contactsandcall.base.extensions.getAppContext
import com.taldabex.contactsandcall.base.extensions.moreApp
import com.taldabex.contactsandcall.base.extensions.rateApp
import com.taldabex.contactsandcall.base.extensions.registerEventBus
import com.taldabex.contactsandcall.base.extensions.unregisterEventBus
import com.taldabex.contactsandcall.billing.prefs.BillingPrefs
import com.taldabex.contactsandcall.billing.utils.DialogUtils
import com.taldabex.contactsandcall.databinding.FragmentSettingsBinding
import com.taldabex.contactsandcall.ui.block.view.BlockedContactsActivity
import com.taldabex.contactsandcall.ui.duplicate.view.DuplicateContactsActivity
import com.taldabex.contactsandcall.ui.main.MainActivity
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Locale

class SettingsFragment : Fragment(), View.OnClickListener {

  private lateinit var binding: FragmentSettingsBinding
  /**
   * Computed once, when the fragment instance is constructed. It uses the application context
   * because the fragment has no host yet, so a SIM added or removed later is not seen by this
   * instance.
   */
  private val mIsDualSim: Boolean = getAppContext().getAvailableSIMCardLabels().size > 1

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    binding = FragmentSettingsBinding.inflate(inflater, container, false)
    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Shared-element transitions need API 21, so older devices skip the fade.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      val inflater = TransitionInflater.from(context)
      sharedElementEnterTransition = inflater.inflateTransition(android.R.transition.fade)
    }
    initView()
    // Paired with the unregister in onDestroyView, so events arrive only while binding belongs to
    // a live view.
    registerEventBus(this)
  }

  override fun onResume() {
    super.onResume()
    // Refreshed on every resume rather than once, so a slot stored in CallPrefs while this screen
    // was hidden shows when the user returns.
    setupSIMCalls()
  }

  override fun onDestroyView() {
    super.onDestroyView()
    unregisterEventBus(this)
  }

  companion object {

    fun newInstance(): SettingsFragment {
      return SettingsFragment()
    }
  }

  /**
   * Single dispatcher for the nine rows wired in initView; any other view id does nothing.
   */
  override fun onClick(v: View) {
    when (v.id) {
      R.id.menuBlockContacts -> openBlockedContacts()
      R.id.menuDuplicateContacts -> openDuplicateContacts()
      R.id.menuContactUs -> contactUs()
      R.id.menuShareApp -> shareApp()
      R.id.menuRateApp -> context?.rateApp()
      R.id.menuMoreApp -> context?.moreApp()
      R.id.menuUpgrade -> upgrade()
      R.id.menuThemes -> showThemesDialog()
      R.id.menuCalls -> showSIMCallsDialog()
    }
  }

  private fun initView() {
    binding.menuBlockContacts.setOnClickListener(this)
    binding.menuDuplicateContacts.setOnClickListener(this)
    binding.menuContactUs.setOnClickListener(this)
    binding.menuShareApp.setOnClickListener(this)
    binding.menuRateApp.setOnClickListener(this)
    binding.menuMoreApp.setOnClickListener(this)
    binding.menuUpgrade.setOnClickListener(this)
    binding.menuThemes.setOnClickListener(this)
    binding.menuCalls.setOnClickListener(this)

    // This only hides the row at startup; a user who upgrades later depends on upgradedPremium to
    // hide it.
    if (BillingPrefs.isPremium()) {
      binding.menuUpgrade.visibility = View.GONE
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun upgradedPremium(event: ActionUpgradedPremiumEvent) {
    // isAdded skips events that arrive after detachment, and premium is checked again rather than
    // trusting the event alone.
    if (isAdded && BillingPrefs.isPremium()) {
      binding.menuUpgrade.visibility = View.GONE
    }
  }

  @SuppressLint("SetTextI18n")
  private fun setupSIMCalls() {
    if (mIsDualSim) {
      binding.menuCalls.visibility = View.VISIBLE
      // Slot 0 shows SIM 1 with badge "1", and slot 1 shows SIM 2 with badge "2". Any other value,
      // such as -1, means ask always and hides the badge.
      when (CallPrefs.defaultSIMSlot) {
        0 -> {
          binding.tvCalls.text = getString(R.string.sim1)
          binding.tvSimID.text = "1"
          binding.ivSimID.setImageResource(R.drawable.ic_sim1)
          binding.frSimID.visibility = View.VISIBLE
        }
        1 -> {
          binding.tvCalls.text = getString(R.string.sim2)
          binding.tvSimID.text = "2"
          binding.ivSimID.setImageResource(R.drawable.ic_sim2)
          binding.frSimID.visibility = View.VISIBLE
        }
        else -> {
          binding.tvCalls.text = getString(R.string.ask_always)
          binding.frSimID.visibility = View.GONE
        }
      }
    } else {
      // With a single SIM there is nothing to choose, so the whole row is removed.
      binding.menuCalls.visibility = View.GONE
    }
  }

  private fun openBlockedContacts() {
    context?.let {
      BlockedContactsActivity.startActivity(it)
    }
  }

  private fun openDuplicateContacts() {
    activity?.apply {
      startActivity(
        Intent(this, DuplicateContactsActivity::class.java)
      )
    }
  }

  private fun contactUs() {
    val subject = String.format(
      Locale.getDefault(),
      getString(R.string.subject_feedback_email),
      getString(R.string.app_name)
    )

    // Recipient and subject only, with no body.
    startShareIntent(subject, arrayOf(getString(R.string.contact_email)), null)
  }

  private fun shareApp() {
    context?.apply {
      val subject = getString(R.string.app_name)
      val body = String.format(
        Locale.getDefault(), getString(R.string.share_app_body_messages),
        "https://play.google.com/store/apps/details?id=" + packageName
      )
      startShareIntent(subject, null, body)
    }
  }

  /**
   * Null arguments are left off the intent, so contactUs sets recipients and subject while
   * shareApp sets subject and text. The message/rfc822 type narrows the chooser to email-capable
   * apps.
   */
  private fun startShareIntent(subject: String?, addresses: Array<String>?, text: String?) {
    val builder = ShareCompat.IntentBuilder(requireActivity())
    builder.setType("message/rfc822")
    addresses?.let { builder.setEmailTo(it) }
    subject?.let { builder.setSubject(it) }
    text?.let { builder.setText(it) }
    builder.startChooser()
  }

  private fun upgrade() {
    // Non-premium users get the purchase sheet from the hosting MainActivity, while premium users
    // see a confirmation dialog instead.
    if (!BillingPrefs.isPremium()) {
      (activity as MainActivity).showPremiumVersionBottomSheetDialog()
    } else {
      DialogUtils.showUpgradedPremiumDialog(requireActivity())
    }
  }

  private fun showThemesDialog() {
    val fragment = ThemesFragment.newInstance()
    // Shown only while an activity is attached, under the tag "ThemesFragment".
    activity?.supportFragmentManager?.let { fragment.show(it, "ThemesFragment") }
  }

  private fun showSIMCallsDialog() {
    val simCalls = resources.getStringArray(R.array.sim_calls).toList()

    // List item 0 is "ask always" (slot -1); items 1 and 2 are SIM slots 0 and 1
    val checkedItem = when (CallPrefs.defaultSIMSlot) {
      -1 -> 0
      0 -> 1
      1 -> 2
      else -> 0
    }

    // The chosen index maps back to a slot, the reverse of checkedItem. For example, picking item
    // 2 stores slot 1, and setupSIMCalls then relabels the row as SIM 2. An index outside 0 to 2
    // leaves the preference alone but still refreshes the row.
    context?.showListDialog(simCalls, checkedItem) {
      when (it) {
        0 -> CallPrefs.defaultSIMSlot = -1
        1 -> CallPrefs.defaultSIMSlot = 0
        2 -> CallPrefs.defaultSIMSlot = 1
      }
      setupSIMCalls()
    }
  }

}
