/*
 * Shows a list of videos taken from the "data" array of the JSON string passed in the
 * "ListContent" extra, and hands it to RecuclerHistory along with an interstitial ad and a list
 * kind. The boolean extras "history" and "likes" choose that kind and the title, so listKind and
 * the loaded ad must be set before the adapter is built in onCreate. The delete-all menu item
 * overwrites either the "History" or the "Likes" key in the "History" preferences file. Other menu
 * items open the store page, share the app, or close the screen with an exit animation.
 */
package evtalio.TVSerialStatusVideoSong2019AppforWhatsapp.tvserialvideostatus

import android.app.AlertDialog
import android.app.SearchManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.view.Menu
import android.view.MenuItem

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd

import kotlinx.android.synthetic.main.activity_video_main_list_set.*
import org.jetbrains.anko.toast
import org.json.JSONArray
import org.json.JSONObject

class VideoMainListSet : AppCompatActivity() {
    private lateinit var mInterstitialAd: InterstitialAd
    /**
     * Holds "", "history" or "likes"; it picks which preference key delete-all overwrites, and it
     * is passed to the adapter.
     */
    lateinit var listKind: String
    var more=true
    lateinit var HistoryPrefrence: SharedPreferences
    lateinit var Category_id: String
    var Last_Index = 0
    /**
     * The "data" array from the incoming JSON, used as the adapter's only data source.
     */
    lateinit var MainJSonList: JSONArray
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_main_list_set)

        overridePendingTransition(R.xml.backanim, R.xml.nathing)
        setSupportActionBar(toolbarTop)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // Both the history and likes lists live in this one file.
        HistoryPrefrence = getSharedPreferences("History", Context.MODE_PRIVATE)

        // Get the intent, verify the action and get the query
        handleIntent(intent)

        // The ad is created and starts loading here, before the adapter is built, so the adapter
        // gets this same instance; loading finishes asynchronously.
        mInterstitialAd = InterstitialAd(this)

        val adRequest = AdRequest.Builder()
            .build()
        mInterstitialAd.adUnitId=getString(R.string.interstial_ads)
        mInterstitialAd.loadAd(adRequest)
        // Empty unless an extra below sets it, so a plain list falls through to the non-history
        // branch of delete-all.
        listKind=""
        if (intent.getBooleanExtra("history", false)) {
            listKind="history"
            maintitle.text="History"
        }
        // This check runs after the history check, so if both extras are true, likes wins for both
        // the kind and the title.
        if (intent.getBooleanExtra("likes", false)) {
            listKind="likes";
            maintitle.text="Favorites Video"
        }
        // The extra must hold a JSON object with a "data" array; otherwise getJSONArray throws
        // JSONException and onCreate fails.
        val JSonString = intent.getStringExtra("ListContent")
        var MainJSon = JSONObject(JSonString)
        MainJSonList = MainJSon.getJSONArray("data")
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = RecuclerHistory(MainJSonList,mInterstitialAd,listKind)

    }

    private fun handleIntent(intent: Intent) {
        // For a search intent, the query is only shown as a toast; it is not used to filter the
        // list.
        if (Intent.ACTION_SEARCH == intent.action) {
            val query = intent.getStringExtra(SearchManager.QUERY)
            toast(query.toString())
        }
    }

    override fun onBackPressed() {
        this.finish()

        // Called after finish so the custom exit animation replaces the default one for this
        // closing transition.
        overridePendingTransition(R.xml.nathing, R.xml.exit)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.muni_history, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle item selection
        return when (item.itemId) {
        // Respond to the action bar's Up/Home button
            android.R.id.home -> {
                this@VideoMainListSet.finish()

                this@VideoMainListSet.overridePendingTransition(R.xml.nathing, R.xml.exit)

                true
            }
            R.id.deleteall -> {
                // Confirm before clearing the stored history or likes list
                if(listKind == "history"){
                    // Only the positive button has a branch, so "No" just dismisses the dialog
                    // without changing anything.
                    val dialogClickListener = DialogInterface.OnClickListener { dialog, which ->
                        when (which) {
                            DialogInterface.BUTTON_POSITIVE -> {
                                val editor = HistoryPrefrence.edit()
                                // The key is overwritten with a one-element placeholder array
                                // rather than removed, and commit writes it synchronously before
                                // the screen closes.
                                editor.putString("History" , "[{'no':'no'}]")
                                editor.commit()
                                this@VideoMainListSet.finish()
                                this@VideoMainListSet.overridePendingTransition(R.xml.nathing, R.xml.exit)
                            }
                        }
                    }

                    AlertDialog.Builder(this, R.style.MyAlertDialogTheme)
                            .setMessage("Are you sure?")
                            .setPositiveButton("Yes",dialogClickListener)
                            .setNegativeButton("No", dialogClickListener)
                            .show()
                }else{
                    // Every list other than history, including an empty listKind, clears the
                    // "Likes" key here.
                    val dialogClickListener = DialogInterface.OnClickListener { dialog, which ->
                        when (which) {
                            // Same flow as the history branch, but it writes to the "Likes" key in
                            // the same preferences file.
                            DialogInterface.BUTTON_POSITIVE -> {
                                val editor = HistoryPrefrence.edit()
                                editor.putString("Likes" , "[{'no':'no'}]")
                                editor.commit()
                                this@VideoMainListSet.finish()
                                this@VideoMainListSet.overridePendingTransition(R.xml.nathing, R.xml.exit)
                            }
                        }
                    }

                    AlertDialog.Builder(this, R.style.MyAlertDialogTheme)
                            .setMessage("Are you sure?")
                            .setPositiveButton("Yes",dialogClickListener)
                            .setNegativeButton("No", dialogClickListener)
                            .show()
                }

                true
            }
            R.id.rate -> {
                // Tries the Play Store app's market scheme first; if no app can handle it,
                // ActivityNotFoundException triggers the browser URL below.
                try {
                    startActivity(
                            Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=" + getPackageName())))
                } catch (e: android.content.ActivityNotFoundException) {
                    startActivity(
                            Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())))
                }

                true
            }
            R.id.share -> {


                val shareappPackageName = this.getPackageName()


                val sendIntent = Intent()
                sendIntent.action = Intent.ACTION_SEND
                // The share text ends with the store link built from this app's own package name.
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Dp Status and Video app and enjoy amazing new dp, status and video status! https://play.google.com/store/apps/details?id=" + shareappPackageName)
                // insertImage saves the logo into the shared media store, so the receiving app can
                // read it through the returned Uri; each share adds a new entry. When the store
                // refuses it (no storage permission), insertImage gives null and only the text goes.
                MediaStore.Images.Media.insertImage(this.contentResolver, BitmapFactory.decodeResource(this.resources, R.drawable.logo), null, null)
                        ?.let { sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(it)) }
                sendIntent.type = "image/*"
                startActivity(sendIntent)

                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
