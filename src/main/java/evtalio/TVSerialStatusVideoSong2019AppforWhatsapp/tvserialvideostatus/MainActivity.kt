/*
 * Hosts the app's main screen: a bottom navigation bar swaps four fragments into one container, a
 * search bar fetches matching videos, and dialogs offer updates and an exit menu. onCreate wires
 * everything in order, and the exit dialog and preference handles it assigns are used later by
 * back presses and searches. A submitted query goes to SearchVideos, whose JSON response has its
 * "records" array saved in the "search" preferences before MainSearchVideo starts with the query
 * as an extra. Play services are checked last, and the registration service starts only when they
 * are available.
 */
package evtalio.TVSerialStatusVideoSong2019AppforWhatsapp.tvserialvideostatus

import android.app.Fragment
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.support.design.widget.BottomNavigationView
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.miguelcatalan.materialsearchview.MaterialSearchView
import com.tuyenmonkey.mkloader.MKLoader
import com.yarolegovich.lovelydialog.LovelyStandardDialog

import gcm.RegistrationIntentService

import java.util.ArrayList

import kotlin.math.abs

import libs.mjn.prettydialog.PrettyDialog

import org.jetbrains.anko.toast
import org.json.JSONException
import org.json.JSONObject

class MainActivity : AppCompatActivity() {
    /**
     * Request code that tags the storage permission request made in onCreate.
     */
    private val REQUEST_WRITE_EXTERNAL_STORAGE = 1
    /**
     * Window in milliseconds: a second back press within 3500 ms of the one that showed the toast
     * ends the process.
     */
    private val mBackPressThreshold: Long = 3500
    /**
     * Starts at 0, so the first back press always differs from the clock by more than the
     * threshold and only shows the toast.
     */
    private var mLastBackPress: Long = 0
    /**
     * Built once in onCreate, so onBackPressed can cancel the same toast it showed.
     */
    private var pressBackToast: Toast? = null
    lateinit var exitDialog: PrettyDialog
    /**
     * Preferences named "ads", read here for the "Publish" flag and the "NewApp" package name.
     */
    lateinit var sharedads: SharedPreferences
    /**
     * Request code passed to the Play services error dialog.
     */
    private val PLAY_SERVICES_RESOLUTION_REQUEST = 9000
    /**
     * Preferences named "search", used to hand the raw result array to MainSearchVideo.
     */
    lateinit var searchdata: SharedPreferences
    lateinit var ArrayListFragment: ArrayList<Fragment>
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // Nullable cast followed by !!, so a layout without this view throws at once.
        val navigation = findViewById(R.id.navigation) as BottomNavigationView?
        BottomNavigationViewHelper.disableShiftMode(navigation!!)
        ArrayListFragment= ArrayList<Fragment>()
        setSupportActionBar(findViewById(R.id.toolbarTop) as Toolbar?)
        pressBackToast = Toast.makeText(applicationContext, R.string.press_back_again_to_exit, Toast.LENGTH_SHORT)

        sharedads = getSharedPreferences("ads", Context.MODE_PRIVATE)


        // Each button's listener refers to exitDialog, which is assigned when this chain returns
        // and so before any button can be clicked.
        exitDialog = PrettyDialog(this)
                .setTitle("Exit App")
                .setMessage("Do You Want More Apps?")
                .setIcon(R.drawable.logo)
                .addButton(
                        "Yes",
                        R.color.colorAccent,
                        R.color.pdlg_color_green
                ) {
                    // The market: scheme needs a store app; when no activity handles it,
                    // ActivityNotFoundException falls through to the web page.
                    try {
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://developer?id=Example+Studio")))
                    } catch (e: ActivityNotFoundException) {
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Studio")))
                    }
                    exitDialog.dismiss()

                }
                .addButton(
                        "Rate Us",
                        R.color.colorAccent,
                        R.color.pdlg_color_blue
                ) {
                    try {
                        // Same fallback, but for this app's own store page, built from its package
                        // name.
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + this@MainActivity.packageName)))
                    } catch (e: ActivityNotFoundException) {
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + this@MainActivity.packageName)))
                    }
                    exitDialog.dismiss()

                }
                .addButton(
                        "Exit",
                        R.color.colorAccent,
                        R.color.pdlg_color_red
                ) {
                    // Sends the task to the background, then kills the process.
                    this@MainActivity.moveTaskToBack(true)
                    android.os.Process.killProcess(android.os.Process.myPid())
                    System.exit(1)
                    exitDialog.dismiss()
                }

        // Defaults to true, so the blocking dialog appears only when a stored false is present; it
        // can't be cancelled, and its link falls back to this app's own package when "NewApp" is
        // absent.
        val CheckPublish = sharedads.getBoolean("Publish", true)
        if (!CheckPublish) {
            UpdateDialog("Latest Update", "Please install our newly updated app, follow link to get it!", "Install",
                    sharedads.getString("NewApp", packageName))
                    .setCancelable(false)
                    .show()
        }
        // Splash sends update "1" with its msg when the sheet's version is newer than this build.
        if (intent.getStringExtra("update") == "1") {
            // The !! throws if the extra "update" is "1" but "msg" is missing.
            UpdateDialog("Update Available", intent.getStringExtra("msg")!!, "Update", packageName).show()
        }
        searchdata = getSharedPreferences("search", Context.MODE_PRIVATE)
        // The permission prompt runs asynchronously; onCreate carries on without waiting for the
        // answer.
        val check = ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
        if (!check) {
            ActivityCompat.requestPermissions(this,
                    arrayOf(android.Manifest.permission.WRITE_EXTERNAL_STORAGE), REQUEST_WRITE_EXTERNAL_STORAGE)
        }
        // Each item replaces the container with a new fragment instance and adds the change to the
        // back stack; returning true marks the tapped item as selected.
        navigation.setOnNavigationItemSelectedListener(object : BottomNavigationView.OnNavigationItemSelectedListener {


            override fun onNavigationItemSelected(item: MenuItem): Boolean {
                when (item.getItemId()) {
                    R.id.action_home -> {
                        val transaction = supportFragmentManager.beginTransaction()
                        transaction.replace(R.id.container, VideoMainFregment())
                        transaction.addToBackStack(null)
                        transaction.commit()

                    }
                    R.id.action_trending -> {
                        val transaction = supportFragmentManager.beginTransaction()
                        transaction.replace(R.id.container, ImageMainFregment())
                        transaction.addToBackStack(null)
                        transaction.commit()
                    }
                    R.id.action_favourite -> {
                        val transaction = supportFragmentManager.beginTransaction()
                        transaction.replace(R.id.container, StatusMainFregment())
                        transaction.addToBackStack(null)
                        transaction.commit()
                    }
                    R.id.action_downlaod -> {
                        val transaction = supportFragmentManager.beginTransaction()
                        transaction.replace(R.id.container, LaibreryFregment())
                        transaction.addToBackStack(null)
                        transaction.commit()
                    }
                }

                return true
            }
        })

        // Selecting home here calls the listener above, so the home fragment is loaded at start.
        navigation.setSelectedItemId(R.id.action_home);
        val searchView = findViewById(R.id.search_view) as MaterialSearchView
        searchView.setOnQueryTextListener(object : MaterialSearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                // The lowercased query goes to SearchVideos; returning false leaves the event
                // unclaimed by this listener.
                SearchVideos(query.toLowerCase())
                return false
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                if (newText!!.length > 50) {
                    this@MainActivity.toast(newText)
                }
                return false
            }
        })
        // Check if Google Play Services is available.
        if (checkPlayServices()) {
            // Start the registration service.
            val intent = Intent(this, RegistrationIntentService::class.java)
            startService(intent)
        }

    }

    /** An update dialog whose one button opens the store page of the app named packageNamenew. */
    fun UpdateDialog(title: String, message: String, button: String, packageNamenew: String?) =
            LovelyStandardDialog(this, LovelyStandardDialog.ButtonLayout.VERTICAL)
                    .setTopColorRes(R.color.colorPrimary)
                    .setIcon(R.drawable.uupdate)
                    .setButtonsColor(resources.getColor(R.color.buttoninstall))
                    .setTitle(title)
                    .setMessage(message)
                    .setNeutralButton(button) { view ->
                        try {
                            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageNamenew)))
                        } catch (e: ActivityNotFoundException) {
                            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageNamenew)))
                        }
                    }

    /**
     * Binding the search view to the toolbar item lets a tap on the item open the search bar.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
// Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_main, menu)
        val item = menu.findItem(R.id.action_search)
        val materialSearchView = findViewById(R.id.search_view) as MaterialSearchView
        materialSearchView.setMenuItem(item)

        return true
    }
    /**
     * Shows the loader, sends a GET request for the query and hides the loader on every outcome.
     * Uri.encode escapes the query, so "tv serial" is appended to SEARCH_API as "tv%20serial".
     */
    fun SearchVideos(search: String) {
        val loader = findViewById(R.id.loader) as MKLoader
        loader.setVisibility(View.VISIBLE)
        val url = BuildConfig.SEARCH_API + Uri.encode(search)

// Instantiate the RequestQueue.
        val queue = SingelFunction().OneRequestQueue(this)


// Request a JSON object response from the provided URL.
        val jr = JsonObjectRequest(Request.Method.GET, url, null, Response.Listener<JSONObject> { response ->
            try {
                loader.setVisibility(View.GONE)
                // Only a "records" key counts as a hit; commit writes synchronously, so the array
                // is stored before MainSearchVideo starts.
                if (response.has("records")) {
                    val edit = searchdata.edit()
                    edit.putString("search", response.getJSONArray("records").toString())
                    edit.commit()
                    val intent = Intent(this@MainActivity, MainSearchVideo::class.java)
                    intent.putExtra("search", search)
                    startActivity(intent)
                } else {
                    loader.setVisibility(View.GONE)
                    this@MainActivity.toast("No Data Found")
                }


            } catch (e: JSONException) {
                loader.setVisibility(View.GONE)
                e.printStackTrace()
                this@MainActivity.toast("Some Problem on Server")


            } catch (e: Exception) {
                loader.setVisibility(View.GONE)
                this@MainActivity.toast("Some Problem on Server")
            }
        }, Response.ErrorListener { error ->
            loader.setVisibility(View.GONE)
            this@MainActivity.toast("Some Problem on Server")
        })
        // Caching is turned off so each search reaches the server; each attempt may wait 50000 ms,
        // with Volley's default retry count and backoff.
        jr.setShouldCache(false)
        jr.setRetryPolicy(DefaultRetryPolicy(50000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(jr)


    }

    /**
     * With the toast shown at t=10000, a press at t=12000 gives 2000, which is not above 3500, so
     * the process ends; a press at t=15000 gives 5000, which shows the toast again and resets the
     * time. abs keeps a clock set backwards from being read as a quick second press.
     */
    override fun onBackPressed() {
        exitDialog.show()
        val currentTime = System.currentTimeMillis()
        if (abs(currentTime - mLastBackPress) > mBackPressThreshold) {
            pressBackToast!!.show()
            mLastBackPress = currentTime
        } else {
            pressBackToast!!.cancel()
            this@MainActivity.moveTaskToBack(true)
            android.os.Process.killProcess(android.os.Process.myPid())
            System.exit(1)
        }

    }
    /**
     * Check the device to make sure it has the Google Play Services APK. If
     * it doesn't, display a dialog that allows users to download the APK from
     * the Google Play Store or enable it in the device's system settings.
     */
    private fun checkPlayServices(): Boolean {
        val apiAvailability = GoogleApiAvailability.getInstance()
        val resultCode = apiAvailability.isGooglePlayServicesAvailable(this)
        // Any result other than SUCCESS returns false: a resolvable error shows Google's fix-up
        // dialog, and any other error finishes this activity.
        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode)) {
                apiAvailability.getErrorDialog(this, resultCode, PLAY_SERVICES_RESOLUTION_REQUEST)
                        .show()
            } else {
                finish()
            }
            return false
        }
        return true
    }

}
