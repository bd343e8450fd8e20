package com.torteren.numberkeypad

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The 12-key dial pad of material_numpad_view. A key tap reaches the listener as 0-9 for the
 * digits, 10 for `*` and 11 for `#`.
 */
class MaterialNumberpad @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private var listener: OnNumpadClickListener? = null

    init {
        inflate(context, R.layout.material_numpad_view, this)
        keys().forEachIndexed { action, id ->
            findViewById<MaterialNumberView>(id)!!.setOnClickListener { listener?.onNumpadClick(action) }
        }
    }

    /** Key ids in the order of their action codes. */
    private fun keys() = intArrayOf(
        R.id.button_0, R.id.button_1, R.id.button_2, R.id.button_3, R.id.button_4, R.id.button_5,
        R.id.button_6, R.id.button_7, R.id.button_8, R.id.button_9, R.id.button_star, R.id.button_sharp
    )

    fun setOnNumpadClickListener(listener: OnNumpadClickListener?) {
        this.listener = listener
    }

    interface OnNumpadClickListener {
        fun onNumpadClick(action: Int)
    }
}
