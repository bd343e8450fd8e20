// Stand-in for the DialogPlus library (com.orhanobut.dialogplus) in the form the app calls, which
// no served package offers: a dialog at the bottom of the screen with an optional header title,
// an optional list (ListHolder) whose item clicks report dialog, item, view and position, and an
// optional footer input whose confirm button reports the typed text or shows the empty-input
// message.
package com.orhanobut.dialogplus

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListAdapter
import android.widget.TextView

class DialogPlus private constructor(builder: Builder) {

    /**
     * The content is shown in a platform Dialog window here, whereas the library adds its views to
     * the activity's decor view.
     */
    private val dialog = Dialog(builder.context)

    init {
        val context = builder.context
        val pad = (16 * context.resources.displayMetrics.density).toInt()
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
        }
        if (builder.header) {
            root.addView(TextView(context).apply {
                text = builder.headerTitle
                setTextColor(Color.BLACK)
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
                setTypeface(typeface, Typeface.BOLD)
                setPadding(pad, pad, pad, pad / 2)
            })
        }
        builder.holder?.let { holder ->
            root.addView(holder.createView(context, builder.adapter) { item, view, position ->
                builder.onItemClick?.invoke(this, item, view, position)
            }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        if (builder.footer) {
            val input = EditText(context).apply {
                isSingleLine = true
                setTextColor(Color.BLACK)
            }
            val confirm = Button(context).apply {
                setText(android.R.string.ok)
                setOnClickListener {
                    val text = input.text.toString().trim()
                    if (text.isEmpty()) {
                        input.error = builder.emptyInputMessage
                    } else {
                        builder.onFooterConfirm?.invoke(text)
                        dismiss()
                    }
                }
            }
            root.addView(LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
                setPadding(pad, 0, pad, pad / 2)
                addView(input, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
                addView(confirm)
            })
        }
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(root)
        dialog.window?.apply {
            setGravity(Gravity.BOTTOM)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        builder.onDismiss?.let { onDismiss -> dialog.setOnDismissListener { onDismiss() } }
    }

    fun show() {
        dialog.show()
    }

    fun dismiss() {
        dialog.dismiss()
    }

    class Builder internal constructor(internal val context: Context) {
        internal var header = false
        internal var headerTitle: CharSequence = ""
        internal var holder: ListHolder? = null
        internal var adapter: ListAdapter? = null
        internal var onItemClick: ((DialogPlus, Any, View, Int) -> Unit)? = null
        internal var footer = false
        internal var emptyInputMessage: String = ""
        internal var onFooterConfirm: ((String) -> Unit)? = null
        internal var onDismiss: (() -> Unit)? = null

        fun defaultHeader() = apply { header = true }

        fun setHeaderTitle(title: CharSequence) = apply { headerTitle = title }

        fun setContentHolder(holder: ListHolder) = apply { this.holder = holder }

        fun setAdapter(adapter: ListAdapter) = apply { this.adapter = adapter }

        fun setOnItemClickListener(listener: (dialog: DialogPlus, item: Any, view: View, position: Int) -> Unit) =
            apply { onItemClick = listener }

        fun defaultFooter() = apply { footer = true }

        /** [emptyMessage] is shown on the input when confirm is pressed with nothing typed. */
        fun setOnFooterConfirmButtonClick(emptyMessage: String, listener: (text: String) -> Unit) = apply {
            emptyInputMessage = emptyMessage
            onFooterConfirm = listener
        }

        /** The content with no list: the header and the footer alone. */
        fun defaultContentView() = apply { holder = null }

        fun setOnDismissListener(listener: () -> Unit) = apply { onDismiss = listener }

        fun create() = DialogPlus(this)
    }

    companion object {
        @JvmStatic
        fun defaultDialog(context: Context) = Builder(context)
    }
}
