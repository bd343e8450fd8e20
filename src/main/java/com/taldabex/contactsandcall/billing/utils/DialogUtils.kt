/*
 * Shows a success-style SweetAlertDialog announcing the premium upgrade. The app's name is
 * inserted into the message text using the device's default locale.
 */
package com.taldabex.contactsandcall.billing.utils

import android.content.Context
import cn.pedant.SweetAlert.SweetAlertDialog
import com.taldabex.contactsandcall.R
import java.util.Locale

object DialogUtils {


    fun showUpgradedPremiumDialog(context: Context) {
        SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE)
            .setTitleText(context.getString(R.string.successfully_upgraded))
            .setContentText(
                String.format(
                    Locale.getDefault(), context.getString(R.string.msg_premium_version_successful),
                    context.getString(R.string.app_name)
                )
            )
            .show()
    }

}
