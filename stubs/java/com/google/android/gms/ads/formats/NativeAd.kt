// Stand-in for Google Mobile Ads' native ad formats (an ad service, not rebuilt here); no native ad is ever filled.
package com.google.android.gms.ads.formats

import android.graphics.drawable.Drawable

abstract class NativeAd {
    abstract class Image {
        abstract val drawable: Drawable
    }
}
