/*
 * Gives every subclass activity the user's saved theme and a result launcher. It turns each
 * launcher result into a callback that carries a request code chosen by the caller.
 */
package com.taldabex.contactsandcall.base

import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.appcompat.app.AppCompatActivity
import com.taldabex.contactsandcall.base.prefs.AppSettings
import com.taldabex.contactsandcall.utils.ActivityLauncher
import com.taldabex.contactsandcall.utils.THEMES

open class BaseActivity : AppCompatActivity() {
    private lateinit var activityLauncher: ActivityLauncher
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs before subclasses inflate their layouts. The stored index must be a valid
        // position in THEMES.
        setTheme(THEMES[AppSettings.getThemeIndex()])
        activityLauncher = ActivityLauncher.registerActivityForResult(this)
    }

    fun startActivityForResult(
        intent: Intent?,
        requestCode: Int,
        onActivityResult: ActivityLauncher.OnActivityResult
    ) {
        // The lambda captures requestCode and passes it back unchanged. Because result is
        // force-unwrapped, a null result throws.
        activityLauncher.launch(intent) { result: ActivityResult? ->
            onActivityResult.onActivityResultCallback(
                requestCode, result!!.resultCode, result.data
            )
        }
    }
}
