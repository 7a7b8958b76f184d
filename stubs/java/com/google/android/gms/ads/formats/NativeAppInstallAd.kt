// Stand-in for Google Mobile Ads' app-install native ad (an ad service, not rebuilt here); none is ever filled.
package com.google.android.gms.ads.formats

abstract class NativeAppInstallAd : NativeAd() {
    abstract val icon: NativeAd.Image
    abstract val headline: CharSequence
    abstract val starRating: Double
    abstract val body: CharSequence
    abstract val images: MutableList<NativeAd.Image>
    abstract val callToAction: CharSequence
}
