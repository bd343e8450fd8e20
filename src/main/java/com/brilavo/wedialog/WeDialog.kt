package com.brilavo.wedialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.brilavo.wedialog.databinding.WeDialogNormalBinding

/**
 * A small dialog shown over a FragmentActivity: [normal] gives a message with Cancel and OK
 * buttons, [custom] shows any layout and hands it to the caller once inflated.
 */
class WeDialog : DialogFragment() {
    private var layoutRes = R.layout.we_dialog_normal
    private var onViewCreatedAction: ((WeDialog, View, Bundle?) -> Unit)? = null

    init {
        // The callbacks live in this instance only, so it is kept across a configuration change.
        @Suppress("DEPRECATION")
        retainInstance = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.we_dialog_default_style)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(layoutRes, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onViewCreatedAction?.invoke(this, view, savedInstanceState)
    }

    private fun showIn(activity: FragmentActivity, @LayoutRes layout: Int, action: (WeDialog, View, Bundle?) -> Unit): WeDialog {
        layoutRes = layout
        onViewCreatedAction = action
        show(activity.supportFragmentManager, TAG)
        return this
    }

    /** The message dialog: [show] takes what the OK button runs. */
    class Normal internal constructor(private val activity: FragmentActivity) {
        private var msg: String? = null
        private var onCancel: (() -> Unit)? = null

        fun setMsg(msg: String) = apply { this.msg = msg }

        fun clickCancel(action: () -> Unit) = apply { onCancel = action }

        fun show(clickOk: () -> Unit): WeDialog = WeDialog().showIn(activity, R.layout.we_dialog_normal) { dialog, view, _ ->
            val binding = WeDialogNormalBinding.bind(view)
            msg?.let { binding.weTvText.text = it }
            binding.weBtnNegative.setOnClickListener {
                onCancel?.invoke()
                dialog.dismiss()
            }
            binding.weBtnPositive.setOnClickListener {
                clickOk()
                dialog.dismiss()
            }
        }
    }

    /** A dialog of the caller's layout: [show] gets the dialog and the inflated view. */
    class Custom internal constructor(private val activity: FragmentActivity) {
        @LayoutRes
        private var layoutRes = 0

        fun layout(@LayoutRes layoutRes: Int) = apply { this.layoutRes = layoutRes }

        fun show(onShow: (dialog: WeDialog, rootView: View, savedInstanceState: Bundle?) -> Unit): WeDialog =
            WeDialog().showIn(activity, layoutRes, onShow)
    }

    companion object {
        private const val TAG = "WeDialog"

        @JvmStatic
        fun normal(activity: FragmentActivity) = Normal(activity)

        @JvmStatic
        fun custom(activity: FragmentActivity) = Custom(activity)
    }
}
