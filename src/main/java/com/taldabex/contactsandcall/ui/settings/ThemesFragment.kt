/*
 * Full-screen dialog offering four themes. Each button stores its theme index through AppSettings,
 * recreates the host activity and then dismisses itself.
 */
package com.taldabex.contactsandcall.ui.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.taldabex.contactsandcall.base.prefs.AppSettings
import com.taldabex.contactsandcall.billing.FullScreenDialogFragment
import com.taldabex.contactsandcall.databinding.ThemesDialogBinding

class ThemesFragment : FullScreenDialogFragment() {
  private lateinit var binding: ThemesDialogBinding

  companion object {
    fun newInstance(): ThemesFragment {
      return ThemesFragment()
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    binding = ThemesDialogBinding.inflate(inflater, container, false)
    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // The theme indices 0 to 3 follow the button order: light, amoled, dark and dark slate grey.
    binding.light.setOnClickListener {
      changeTheme(0)
      dismiss()
    }
    binding.amoled.setOnClickListener {
      changeTheme(1)
      dismiss()
    }
    binding.dark.setOnClickListener {
      changeTheme(2)
      dismiss()
    }
    binding.darkSlateGrey.setOnClickListener {
      changeTheme(3)
      dismiss()
    }
  }

  /**
   * The index is saved first, so the recreated activity starts after the new value is stored. If
   * no activity is attached, the stored index is the only change.
   */
  private fun changeTheme(themeIndex: Int) {
    AppSettings.setThemeIndex(themeIndex)
    activity?.recreate()
  }

}
