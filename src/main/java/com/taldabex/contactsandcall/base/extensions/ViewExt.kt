/*
 * Small helpers for views, activities and fragments: permission checks, snackbars, theme attribute
 * lookups, hiding the keyboard and swapping the content fragment. Several top-level functions only
 * forward to an extension version, so Java callers can pass the receiver as an argument.
 */
package com.taldabex.contactsandcall.base.extensions

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.android.material.snackbar.Snackbar
import com.taldabex.contactsandcall.R
import com.torteren.call.extensions.copyToClipBoard
import com.torteren.call.extensions.showSnackBar

/** True only when the permission is granted; it never asks for it. */
fun Activity.checkForPermission(permission: String): Boolean =
    ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED

/**
 * JvmName is needed because in Java the extension above has this same signature.
 */
@JvmName("checkForPermissionOf")
fun checkForPermission(activity: Activity, permission: String): Boolean =
    activity.checkForPermission(permission)

fun copyToClipBoard(context: Context, label: String, text: String) =
    context.copyToClipBoard(label, text)

fun View.showSnackBar(@StringRes resId: Int) = Snackbar.make(this, resId, Snackbar.LENGTH_SHORT).show()

fun View.showSnackBar(message: String) = Snackbar.make(this, message, Snackbar.LENGTH_SHORT).show()

/**
 * requireView throws when the fragment has no view, as before onCreateView or after onDestroyView.
 */
fun Fragment.showSnackBar(@StringRes resId: Int) = requireView().showSnackBar(resId)

fun Fragment.showSnackBar(message: String) = requireView().showSnackBar(message)

/**
 * Forwards to the showSnackBar extension imported for activities, not to the View or Fragment
 * versions here.
 */
fun showSnackBar(activity: AppCompatActivity, @StringRes resId: Int) = activity.showSnackBar(resId)

/** The colour value that the theme gives the attribute. */
@ColorInt
fun Context.getThemeColor(@AttrRes attr: Int): Int {
    val value = TypedValue()
    theme.resolveAttribute(attr, value, true)
    // When the attribute cannot be resolved, the fresh TypedValue's data, 0, is returned.
    return value.data
}

@ColorInt
@JvmName("getThemeColorOf")
fun getThemeColor(context: Context, @AttrRes attr: Int): Int = context.getThemeColor(attr)

/** The colour resource that the theme names for the attribute. */
fun Context.getColorResId(@AttrRes attr: Int): Int {
    val value = TypedValue()
    theme.resolveAttribute(attr, value, true)
    // 0 when the attribute holds a literal colour rather than a resource reference, or when it
    // cannot be resolved.
    return value.resourceId
}

/**
 * Falls back to the decor view when nothing has focus, since only a window token is needed.
 */
fun Activity.hideSoftKeyboard() {
    (currentFocus ?: window.decorView).hideKeyBoard()
}

fun View.hideKeyBoard() {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(windowToken, 0)
}

/**
 * The activity's layout must contain frContent; the transaction is not added to the back stack.
 */
fun AppCompatActivity.replace(fragment: Fragment) {
    supportFragmentManager.beginTransaction().replace(R.id.frContent, fragment).commit()
}
