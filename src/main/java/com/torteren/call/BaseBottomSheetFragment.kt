/*
 * Adjusts the dialog's BottomSheetBehavior once, when the dialog is created and before it is
 * shown.
 */
package com.torteren.call

import android.app.Dialog
import android.os.Bundle
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/** Base of the call screen's bottom sheets: they open fully expanded. */
abstract class BaseBottomSheetFragment : BottomSheetDialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        (super.onCreateDialog(savedInstanceState) as BottomSheetDialog).apply {
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            // With skipCollapsed, a downward drag hides the sheet rather than leaving it at the
            // collapsed height.
            behavior.skipCollapsed = true
        }
}
