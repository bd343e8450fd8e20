// Stand-in for Google Mobile Ads' MediaView (com.google.android.gms.ads.nativead): the empty frame
// where a native ad's image or video would show.
package com.google.android.gms.ads.nativead

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class MediaView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs)
