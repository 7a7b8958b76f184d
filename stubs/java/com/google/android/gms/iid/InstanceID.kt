// Stand-in for GCM's InstanceID (a push service, not rebuilt here): a random id kept for this
// install, and a token made from that id for the sender and scope asked.
package com.google.android.gms.iid

import android.content.Context
import java.util.UUID

class InstanceID private constructor(private val context: Context) {
    fun getToken(authorizedEntity: String, scope: String): String {
        val preferences = context.getSharedPreferences("com.google.android.gms.iid", Context.MODE_PRIVATE)
        val id = preferences.getString("id", null) ?: UUID.randomUUID().toString().also {
            preferences.edit().putString("id", it).apply()
        }
        return "$id:$authorizedEntity:$scope"
    }

    companion object {
        @JvmStatic
        fun getInstance(context: Context) = InstanceID(context)
    }
}
