// Stand-in for Google Play services' ConnectionResult (a device service, not rebuilt here).
package com.google.android.gms.common

object ConnectionResult {
    const val SUCCESS = 0
}
