// Stand-in for Google Mobile Ads' AdRequest (an ad service, not rebuilt here).
package com.google.android.gms.ads

class AdRequest private constructor() {
    class Builder {
        fun addTestDevice(device: String) = this
        fun build() = AdRequest()
    }
}
