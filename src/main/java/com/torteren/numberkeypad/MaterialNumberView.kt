/*
 * Inflates number_view into itself and copies the text, sub_text and mnp_text_color attributes
 * onto its two TextViews once, at construction.
 */
package com.torteren.numberkeypad

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

/** One key of the pad (number_view): its digit or sign, the letters under it, their colour. */
class MaterialNumberView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    init {
        inflate(context, R.layout.number_view, this)
        val text = findViewById<TextView>(R.id.tvText)!!
        val subText = findViewById<TextView>(R.id.tvSubText)!!
        val array = context.obtainStyledAttributes(attrs, R.styleable.MaterialNumberView)
        text.text = array.getString(R.styleable.MaterialNumberView_text)
        subText.text = array.getString(R.styleable.MaterialNumberView_sub_text)
        // Without mnp_text_color both labels keep their layout colour; when it is set, the one
        // colour list applies to both.
        array.getColorStateList(R.styleable.MaterialNumberView_mnp_text_color)?.let {
            text.setTextColor(it)
            subText.setTextColor(it)
        }
        // Recycled only after every attribute has been read.
        array.recycle()
    }
}
