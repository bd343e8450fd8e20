/*
 * Shows a title-less dialog that fills the screen on the theme's background colour.
 */
package com.taldabex.contactsandcall.billing

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment

/** Base of the dialogs that cover the whole screen (the premium offer, the theme picker). */
abstract class FullScreenDialogFragment : DialogFragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, 0)
    }

    /**
     * Done in onStart, once the dialog's window exists, which is then sized to match its parent in
     * both directions with the resolved colour behind it.
     */
    override fun onStart() {
        super.onStart()
        val background = TypedValue()
        requireContext().theme.resolveAttribute(android.R.attr.colorBackground, background, true)
        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(background.data))
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }
}
