// Stand-in for Google Play services' GoogleApiAvailability (a device service, not rebuilt here):
// Play services always answer SUCCESS, so no error is ever resolvable or shown.
package com.google.android.gms.common

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context

class GoogleApiAvailability private constructor() {
    fun isGooglePlayServicesAvailable(context: Context): Int = ConnectionResult.SUCCESS

    fun isUserResolvableError(errorCode: Int) = false

    fun getErrorDialog(activity: Activity, errorCode: Int, requestCode: Int): Dialog =
        AlertDialog.Builder(activity).setMessage("Google Play services error $errorCode").create()

    companion object {
        @JvmStatic
        fun getInstance() = GoogleApiAvailability()
    }
}
