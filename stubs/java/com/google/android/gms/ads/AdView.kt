// Stand-in for Google Mobile Ads' banner AdView (an ad service, not rebuilt here): an empty view;
// no ad is ever filled, so it shows nothing.
package com.google.android.gms.ads

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class AdView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    fun loadAd(request: AdRequest) {}
}
