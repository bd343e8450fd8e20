/*
 * Runs a paged onboarding flow that opens MainActivity once three conditions hold: the app is the
 * default phone app, write-settings is granted, and WRITE_CONTACTS is granted. If all three
 * already hold at launch, it goes straight to MainActivity. onAction maps indices 0, 1 and 2 to
 * the three steps. Each step either advances the pager when its condition is already met or starts
 * a request. Results from ActivityLauncher and from the runtime-permission dialog both arrive in
 * onActivityResultCallback, which advances the pager or finishes the flow.
 */
package com.taldabex.contactsandcall.ui.intro

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.viewpager2.widget.ViewPager2
import com.taldabex.contactsandcall.R
import com.taldabex.contactsandcall.base.BaseActivity
import com.taldabex.contactsandcall.base.extensions.checkForPermission
import com.taldabex.contactsandcall.base.extensions.showSnackBar
import com.taldabex.contactsandcall.databinding.ActivityIntroBinding
import com.taldabex.contactsandcall.listener.OnActionListener
import com.taldabex.contactsandcall.ui.main.MainActivity
import com.taldabex.contactsandcall.utils.ActivityLauncher
import com.taldabex.contactsandcall.utils.PhoneUtils

class IntroActivity : BaseActivity(), OnActionListener, ActivityLauncher.OnActivityResult {

    private lateinit var binding: ActivityIntroBinding
    private lateinit var mPagerAdapter: IntroPagerAdapter
    /**
     * Request codes identify which step a result belongs to; 300 is also passed to
     * requestPermissions, so the runtime-permission result can be routed through the same
     * callback.
     */
    private val REQUEST_CODE_MAKE_DEFAULT_PHONE_APP = 100
    private val REQUEST_CODE_WRITE_SETTINGS = 200
    private val REQUEST_CODE_CONTACTS_PERMISSIONS = 300
    /**
     * Set from the return value of requestWriteSettingsPermissions; once it is false, the
     * write-settings step counts as satisfied.
     */
    private var canRequestWriteSettingsPermissions = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Returns before inflating, so binding is never initialized on this path; the activity
        // finishes right away.
        if(isAccessAllowed()) {
            startMainActivity()
            return
        }

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lays content out behind a transparent status bar.
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
        }
        binding = ActivityIntroBinding.inflate(layoutInflater)
        setContentView(binding.root)
        mPagerAdapter = IntroPagerAdapter(this)
        binding.pager.adapter = mPagerAdapter
        binding.dotsIndicator.setViewPager(binding.pager)
        binding.pager.registerOnPageChangeCallback(object :  ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                binding.btnNext.setImageResource(if (position == mPagerAdapter.itemCount - 1) R.drawable.ic_done_white_24dp else R.drawable.ic_keyboard_arrow_right_white_24dp)
            }
        })

        binding.btnNext.setOnClickListener {
            if (binding.pager.currentItem == mPagerAdapter.itemCount - 1) {
                if(isAccessAllowed()) {
                    startMainActivity()
                } else {
                    // Checks run in page order, so the snackbar names the first unmet step; for
                    // example, if the app is the default phone app but write-settings is missing,
                    // it shows msg_write_settings.
                    val i = if (!PhoneUtils.isDefaultPhoneApp(this)) {
                        R.string.msg_default_phone_app_
                    } else if (!isWriteSettingsGranted()) {
                        R.string.msg_write_settings
                    } else {
                        R.string.msg_contacts_permissions_
                    }
                    binding.root.showSnackBar(i)
                }
            } else {
                gotoNextPage()
            }
        }
    }

    override fun onActivityResultCallback(requestCode: Int, resultCode: Int, data: Intent?) {
        // The default-phone-app step trusts resultCode, while the write-settings step ignores
        // resultCode and rechecks the actual setting.
        if (requestCode == REQUEST_CODE_MAKE_DEFAULT_PHONE_APP && resultCode == RESULT_OK) {
            gotoNextPage()
        } else if (requestCode == REQUEST_CODE_WRITE_SETTINGS && isWriteSettingsGranted()) {
            gotoNextPage()
        } else if(requestCode == REQUEST_CODE_CONTACTS_PERMISSIONS && resultCode == RESULT_OK && isAccessAllowed()) {
            startMainActivity()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only one permission is requested, so only the first grant result is read; an empty
        // array, which arrives when the dialog is interrupted, counts as denied.
        val granted = grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED
        onActivityResultCallback(requestCode, if (granted) RESULT_OK else RESULT_CANCELED, null)
    }

    override fun onAction(index: Int) {
        when(index) {
            0 -> defaultPhoneApp()
            1 -> writeSettings()
            2 -> contactsPermissions()
        }
    }

    private fun gotoNextPage() {
        binding.pager.currentItem += 1
    }

    private fun defaultPhoneApp(){
        if(PhoneUtils.isDefaultPhoneApp(this)) {
            gotoNextPage()
        } else {
            PhoneUtils.makeDefaultPhoneApp(this, REQUEST_CODE_MAKE_DEFAULT_PHONE_APP, this)
        }
    }

    private fun writeSettings(){
        if(isWriteSettingsGranted()) {
            gotoNextPage()
        } else {
            canRequestWriteSettingsPermissions = PhoneUtils.requestWriteSettingsPermissions(this, REQUEST_CODE_WRITE_SETTINGS, this)
        }
    }

    private fun isWriteSettingsGranted(): Boolean {
        // Returns true when a request could not be made, so isAccessAllowed and the snackbar order
        // do not stop at this step.
        return !canRequestWriteSettingsPermissions || PhoneUtils.isWriteSettingsGranted(this)
    }

    private fun contactsPermissions() {
        // If the permission is granted but another step is unmet, nothing happens here.
        if(checkForPermission(this, Manifest.permission.WRITE_CONTACTS)) {
            if(isAccessAllowed()) {
                startMainActivity()
            }
        } else {
            // The answer arrives in onRequestPermissionsResult under
            // REQUEST_CODE_CONTACTS_PERMISSIONS.
            requestPermissions(arrayOf(Manifest.permission.WRITE_CONTACTS), REQUEST_CODE_CONTACTS_PERMISSIONS)
        }
    }

    private fun isAccessAllowed() = PhoneUtils.isDefaultPhoneApp(this) && isWriteSettingsGranted() && checkForPermission(this, Manifest.permission.WRITE_CONTACTS)

    private fun startMainActivity() {
        startActivity(Intent(this, MainActivity::class.java))
        // Finishing removes the intro from the back stack, so Back does not return to it.
        finish()
    }
}
