/*
 * Context and activity helpers for toasts, snackbars, permission checks, the clipboard, choice
 * dialogs, SIM account listing, network status and account labels. Toasts hop onto the main looper
 * when called from another thread and skip activities that are going away. The SIM listing asks
 * the telecom service for call-capable accounts and numbers them from 1.
 */
package com.torteren.call.extensions

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.NotificationManager
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.telecom.TelecomManager
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar
import com.torteren.call.model.SIMAccount
import com.taldabex.contactsandcall.R

/**
 * This is evaluated once, when the file's class loads, and is true only below API 21.
 */
private val isPre21: Boolean = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP

fun isPre21(): Boolean {
    return isPre21
}

fun Context.toast(msg: String, length: Int = Toast.LENGTH_SHORT) {
    // Any exception while posting or showing is swallowed, so a failed toast is silent.
    try {
        if (isOnMainThread()) {
            doToast(this, msg, length)
        } else {
            Handler(Looper.getMainLooper()).post {
                doToast(this, msg, length)
            }
        }
    } catch (e: Exception) {
    }
}

fun Context.toast(messageRes: Int, length: Int = Toast.LENGTH_SHORT) {
    // Off the main thread, the resource string is resolved inside the posted runnable, not on the
    // calling thread.
    try {
        if (isOnMainThread()) {
            doToast(this, getString(messageRes), length)
        } else {
            Handler(Looper.getMainLooper()).post {
                doToast(this, getString(messageRes), length)
            }
        }
    } catch (e: Exception) {
    }
}

private fun doToast(context: Context, message: String, length: Int) {
    // An activity that is finishing or destroyed gets no toast, while any other context always
    // shows it.
    if (context is Activity) {
        if (!context.isFinishing && !context.isDestroyed) {
            Toast.makeText(context, message, length).show()
        }
    } else {
        Toast.makeText(context, message, length).show()
    }
}

fun isOnMainThread() = Looper.myLooper() == Looper.getMainLooper()

val Context.notificationManager: NotificationManager get() {
    return this.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
}

fun Context.isCallLogPermissionGranted(): Boolean {
    return ActivityCompat.checkSelfPermission(
        this,
        Manifest.permission.READ_CALL_LOG
    ) == PackageManager.PERMISSION_GRANTED
}

fun Context.isCallPermissionGranted(): Boolean {
    return ActivityCompat.checkSelfPermission(
        this,
        Manifest.permission.CALL_PHONE
    ) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
        this,
        Manifest.permission.READ_PHONE_STATE
    ) == PackageManager.PERMISSION_GRANTED
}

fun Context.copyToClipBoard(label: String, text: String) {
    // This is null when the service is unavailable, and then nothing is copied.
    val clipboard = ContextCompat.getSystemService(this, ClipboardManager::class.java)
    val clip = ClipData.newPlainText(label, text)
    clipboard?.setPrimaryClip(clip)
}

fun AppCompatActivity.showSnackBar(resId: Int) {
    Snackbar.make(
        window.decorView.rootView,
        resId,
        Snackbar.LENGTH_SHORT
    ).show()
}

fun AppCompatActivity.showSnackBar(message: String) {
    Snackbar.make(
        window.decorView.rootView,
        message,
        Snackbar.LENGTH_SHORT
    ).show()
}

fun AppCompatActivity.checkForPermission(permission: String): Boolean {
    // Below API 23 permissions are granted at install time, so this returns true.
    return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
        true
    } else {
        if (ContextCompat.checkSelfPermission(this, permission) !=
            PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.shouldShowRequestPermissionRationale(this, permission)
            false
        } else {
            true
        }
    }

}

fun Context.showListDialog(
    menuList: List<String>,
    checkedItem: Int,
    onItemClickListener: (index: Int) -> Unit
) {
    val dialogBuilder = AlertDialog.Builder(this)
    val adapter = ArrayAdapter<String>(
        this,
        android.R.layout.simple_list_item_single_choice
    )
    adapter.addAll(menuList)
    // Choosing an item reports its index and then closes the dialog. A checkedItem of -1 shows no
    // row selected.
    dialogBuilder.setSingleChoiceItems(adapter, checkedItem) { dialog, index ->
        onItemClickListener.invoke(index)
        dialog.dismiss()
    }
    dialogBuilder.show()
}

@SuppressLint("MissingPermission")
fun Context.getAvailableSIMCardLabels(): ArrayList<SIMAccount> {
    val simCardList = ArrayList<SIMAccount>()
    // Any failure, such as a missing phone permission, ends the loop and returns the accounts
    // gathered so far, possibly an empty list.
    try {
        val telecomManager = getSystemService(Context.TELECOM_SERVICE) as TelecomManager
        // Numbering starts at 1 and counts only accounts that are added, so skipped handles take
        // no number.
        var id = 0
        for (handle in telecomManager.getCallCapablePhoneAccounts()) {
            // An account with no entry is skipped, and one with no address keeps its plain label.
            val phoneAccount = telecomManager.getPhoneAccount(handle) ?: continue
            var label = phoneAccount.label.toString()
            var address = phoneAccount.address?.toString() ?: ""
            // The tel: prefix is stripped and the rest decoded, so tel:555%20123 becomes 555 123
            // and a label Carrier becomes Carrier (555 123).
            if (address.startsWith("tel:") && address.substringAfter("tel:").isNotEmpty()) {
                address = Uri.decode(address.substringAfter("tel:"))
                label += " ($address)"
            }
            // The stored number is the decoded address. Since substringAfter returns a string
            // without tel: unchanged, a non-tel address passes through as it is and an empty one
            // stays empty.
            simCardList.add(
                SIMAccount(
                    ++id, phoneAccount.accountHandle, label,
                    address.substringAfter("tel:")
                )
            )
        }
    } catch (ignored: Exception) {
    }
    return simCardList
}

fun Context.isNetworkAvailable(): Boolean {
    val cm = this.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        // No active network, or no capabilities for it, counts as offline.
        val activeNetwork = cm.activeNetwork ?: return false
        val networkCapabilities = cm.getNetworkCapabilities(activeNetwork) ?: return false
        // Wi-Fi, cellular, Ethernet or Bluetooth transport counts as available, and any other
        // transport gives false. Only the transport is checked, not whether the internet is
        // actually reachable.
        return when {
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ||
                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH) -> true
            else -> false
        }
    } else {
        // Before API 23 this uses the connected flag of the active network info, and false when
        // there is none.
        cm.activeNetworkInfo?.let { return it.isConnected } ?: return false
    }
}

fun Context.getAccountLabel(accountType: String): String {
    // Known account types map to localized labels, with several types sharing one label. An
    // unknown type is returned as it is.
    return when (accountType) {
        "vnd.sec.contact.sim" -> this.getString(R.string.sim)
        "vnd.sec.contact.sim2" -> this.getString(R.string.sim2)
        "primary.sim.account_name" -> this.getString(R.string.sim)
        "primary.sim2.account_name" -> this.getString(R.string.sim2)
        "com.google" -> this.getString(R.string.google)
        "vnd.sec.contact.phone" -> this.getString(R.string.device)
        "com.android.nttdocomo" -> this.getString(R.string.device)
        "com.osp.app.signin" -> this.getString(R.string.samsung_account)
        else -> accountType
    }
}
