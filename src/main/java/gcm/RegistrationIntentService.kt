package gcm

import android.app.IntentService
import android.content.Context
import android.content.Intent

import com.google.android.gms.iid.InstanceID

/**
 * Gets this install's GCM registration token and keeps it under "token" in the "gcm" preferences.
 */
class RegistrationIntentService : IntentService("RegistrationIntentService") {

    public override fun onHandleIntent(intent: Intent?) {
        val token = InstanceID.getInstance(this).getToken(packageName, "GCM")
        getSharedPreferences("gcm", Context.MODE_PRIVATE).edit().putString("token", token).commit()
    }
}
