/*
 * Shows a fullscreen splash with a zoom-out logo, then after a fixed delay checks for an active
 * network and, if there is one, fetches a remote JSON config with Volley. The raw response is
 * saved to the "list" preferences, and fields from the first row of "Sheet1" (ads, Publish, key)
 * are saved to the "ads" preferences with synchronous commits. Only after those writes does it
 * compare the remote "version" to VERSION_CODE and start MainActivity with an "update" extra. A
 * missing network or any failure shows a toast and leaves the user on the splash.
 */
package evtalio.TVSerialStatusVideoSong2019AppforWhatsapp.tvserialvideostatus

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Handler
import android.support.v7.app.AppCompatActivity
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.ImageView

import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.github.johnpersano.supertoasts.library.SuperActivityToast
import com.github.johnpersano.supertoasts.library.utils.PaletteUtils

import org.jetbrains.anko.toast
import org.json.JSONException

class Splash : AppCompatActivity() {
    /**
     * Milliseconds, used both to cap the logo animation and as the delay before the network check
     * runs.
     */
    private val SPLASH_TIME_OUT = 1_000
    /**
     * Written here under the keys "ads", "Publish", "NewApp" and "key".
     */
    lateinit var sharedads: SharedPreferences
    /**
     * Written here under the key "list", holding the whole response text.
     */
    lateinit var categorylist: SharedPreferences

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        sharedads = getSharedPreferences("ads", Context.MODE_PRIVATE)
        categorylist = getSharedPreferences("list", Context.MODE_PRIVATE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        var zoomout = AnimationUtils.loadAnimation(this, R.anim.zoomout)
        // Caps the logo animation at SPLASH_TIME_OUT, so it ends before the delayed check runs.
        zoomout.restrictDuration(SPLASH_TIME_OUT.toLong())
        findViewById<ImageView>(R.id.splashlogo).startAnimation(zoomout)
        // The Handler is created on the main thread inside onCreate, so this block runs on the
        // main thread about one second later.
        Handler().postDelayed(Runnable {
            val connectivityManager =
                getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            var nwInfo = connectivityManager.activeNetworkInfo
            // activeNetworkInfo is null when no network is active, so both a missing network and
            // one that is neither connected nor connecting show the toast.
            if (nwInfo == null || !nwInfo.isConnectedOrConnecting) {
                SuperActivityToast.create(this)
                    .setText("Check Your Network Connection")
                    .setDuration(2750)
                    .setFrame(2)
                    .setColor(PaletteUtils.getSolidColor("F44336"))
                    .setAnimations(4).show()
                // The activity stays on screen with no retry and no navigation.
                return@Runnable
            }
            try {
                val url = BuildConfig.VIRSION_CONTROLL
                val currentVersion = BuildConfig.VERSION_CODE
                val queue = SingelFunction().OneRequestQueue(this)
                val jsonObjectRequest = JsonObjectRequest(
                    Request.Method.GET,
                    url,
                    null,
                    Response.Listener { response ->
                        try {
                            // The raw response is stored before "Sheet1" is parsed, so it is kept
                            // even when a later field lookup throws.
                            var editor = categorylist.edit()
                            editor.putString("list", response.toString())
                            editor.commit()
                            // Only the exact string "1" turns ads on. Any other value, such as "0"
                            // or "yes", stores false.
                            if (response.getJSONArray("Sheet1").getJSONObject(0)
                                    .getString("ads").equals("1")
                            ) {
                                editor =
                                    sharedads.edit()
                                editor.putBoolean("ads", true)
                                editor.commit()

                            } else {
                                editor =
                                    sharedads.edit()
                                editor.putBoolean("ads", false)
                                editor.commit()

                            }

                            // The flag is true only when "Publish" equals this app's own package
                            // name. "NewApp" gets the Publish value in both branches.
                            if (response.getJSONArray("Sheet1").getJSONObject(0)
                                    .getString("Publish").equals(packageName)
                            ) {
                                editor =
                                    sharedads.edit()
                                editor.putBoolean("Publish", true)
                                editor.putString(
                                    "NewApp",
                                    response.getJSONArray("Sheet1").getJSONObject(0)
                                        .getString("Publish")
                                )
                                editor.commit()


                            } else {
                                editor =
                                    sharedads.edit()
                                editor.putBoolean("Publish", false)
                                editor.putString(
                                    "NewApp",
                                    response.getJSONArray("Sheet1").getJSONObject(0)
                                        .getString("Publish")
                                )
                                editor.commit()
                            }
                            // getString throws JSONException when "key" is absent, so the version
                            // check below is never reached and no activity starts.
                            val editorkey =
                                sharedads.edit()
                            editorkey.putString(
                                "key",
                                response.getJSONArray("Sheet1").getJSONObject(0).getString("key")
                            )
                            editorkey.commit()
                            // Remote version newer than the installed one offers an update
                            var version =
                                response.getJSONArray("Sheet1").getJSONObject(0)
                                    .getString("version")
                            // A non-numeric "version" throws NumberFormatException, a subclass of
                            // IllegalArgumentException, so it lands in that catch below, which
                            // shows the error toast and starts no activity. Example: "2" > 1
                            // sends update "1"; "1" or "0" sends update "0".
                            if (Integer.parseInt(version) > currentVersion) {
                                val intent =
                                    Intent(this@Splash, MainActivity::class.java)
                                intent.putExtra("update", "1")
                                intent.putExtra(
                                    "msg",
                                    "New Update Available,Do You want to update?"
                                )
                                startActivity(intent)
                                // Finishing the splash keeps Back from returning to it after
                                // MainActivity opens.
                                finish()
                            } else {
                                val intent =
                                    Intent(this@Splash, MainActivity::class.java)
                                intent.putExtra("update", "0")
                                startActivity(intent)
                                finish()
                            }
                        } catch (e: JSONException) {

                            toast("Exception check yout network")

                        } catch (e: NullPointerException) {

                            toast("Exception check yout network")
                        } catch (e: IllegalArgumentException) {
                            toast("Exception check yout network")
                        } catch (e: Exception) {
                            toast("Exception check yout network")
                        }
                    },
                    Response.ErrorListener { error ->
                        toast("Exception check yout network")
                    })
                // Turning off the cache makes each launch fetch fresh flags and version data
                // rather than reuse a cached reply.
                jsonObjectRequest.setShouldCache(false)
                queue.add(jsonObjectRequest)
            } catch (e: NullPointerException) {
                toast("Exception check yout network")

            } catch (e: IllegalArgumentException) {
                toast("Exception check yout network")

            } catch (e: Exception) {
                toast("Exception check yout network")

            }
        }, SPLASH_TIME_OUT.toLong())
    }

}
