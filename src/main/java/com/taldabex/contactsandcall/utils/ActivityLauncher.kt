package com.taldabex.contactsandcall.utils

import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.contract.ActivityResultContracts

/**
 * Starts activities for a result through the Activity Result API and hands each result to the
 * callback given with its launch.
 */
class ActivityLauncher private constructor(caller: ActivityResultCaller) {
    private var onResult: ((ActivityResult?) -> Unit)? = null

    private val launcher =
        caller.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val callback = onResult
            onResult = null
            callback?.invoke(result)
        }

    fun launch(intent: Intent?, onResult: (ActivityResult?) -> Unit) {
        this.onResult = onResult
        launcher.launch(intent)
    }

    interface OnActivityResult {
        fun onActivityResultCallback(requestCode: Int, resultCode: Int, data: Intent?)
    }

    companion object {
        /** Must run before the caller is started, as registerForActivityResult requires. */
        fun registerActivityForResult(caller: ActivityResultCaller) = ActivityLauncher(caller)
    }
}
