package com.taldabex.contactsandcall.utils

import android.app.role.RoleManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.telecom.TelecomManager
import com.taldabex.contactsandcall.base.BaseActivity

object PhoneUtils {

    fun isDefaultPhoneApp(context: Context): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val roleManager = context.getSystemService(Context.ROLE_SERVICE) as RoleManager
            roleManager.isRoleHeld(RoleManager.ROLE_DIALER)
        } else {
            val telecomManager = context.getSystemService(Context.TELECOM_SERVICE) as TelecomManager
            telecomManager.defaultDialerPackage == context.packageName
        }
    }

    /** Asks the user to make this app the default dialer; the answer goes to the listener. */
    fun makeDefaultPhoneApp(
        activity: BaseActivity,
        requestCode: Int,
        listener: ActivityLauncher.OnActivityResult
    ) {
        val intent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            (activity.getSystemService(Context.ROLE_SERVICE) as RoleManager)
                .createRequestRoleIntent(RoleManager.ROLE_DIALER)
        } else {
            Intent(TelecomManager.ACTION_CHANGE_DEFAULT_DIALER).putExtra(
                TelecomManager.EXTRA_CHANGE_DEFAULT_DIALER_PACKAGE_NAME, activity.packageName
            )
        }
        activity.startActivityForResult(intent, requestCode, listener)
    }

    /**
     * Opens the system screen that grants this app the right to write settings. Returns false
     * when no screen on the device can take the request, so none was made.
     */
    fun requestWriteSettingsPermissions(
        activity: BaseActivity,
        requestCode: Int,
        listener: ActivityLauncher.OnActivityResult
    ): Boolean {
        val intent = Intent(
            Settings.ACTION_MANAGE_WRITE_SETTINGS,
            Uri.parse("package:" + activity.packageName)
        )
        return try {
            activity.startActivityForResult(intent, requestCode, listener)
            true
        } catch (e: ActivityNotFoundException) {
            false
        }
    }

    fun isWriteSettingsGranted(context: Context): Boolean = Settings.System.canWrite(context)
}
