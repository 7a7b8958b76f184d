/*
 * Shows a list of videos for a search query in a RecyclerView, first from a JSON array cached in
 * the "search" shared preferences and then from a remote search API whenever a new query is
 * submitted. onCreate loads an interstitial ad, puts the query from the intent into the toolbar
 * title and binds the cached list. onCreateOptionsMenu attaches the MaterialSearchView to the
 * search menu item, and its listener calls SearchVideos. SearchVideos shows the loader during a
 * GET request and, on a response with "records", swaps in a new adapter sharing the same
 * interstitial ad.
 */
package evtalio.TVSerialStatusVideoSong2019AppforWhatsapp.tvserialvideostatus

import android.net.Uri
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.content.Context
import android.content.SharedPreferences
import android.widget.SearchView

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.JsonObjectRequest
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.miguelcatalan.materialsearchview.MaterialSearchView
import com.tuyenmonkey.mkloader.MKLoader

import kotlinx.android.synthetic.main.activity_main_search_video.*
import org.jetbrains.anko.toast
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class MainSearchVideo : AppCompatActivity() {
    private lateinit var mInterstitialAd: InterstitialAd
    lateinit var searchView: SearchView
    lateinit var searchdata:SharedPreferences
    /**
     * Holds the query from the intent for the title; SearchVideos takes its own parameter, which
     * shadows this field.
     */
    var search:String=" "
    var mainJSonList : JSONArray = JSONArray()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_search_video)
        overridePendingTransition(R.xml.backanim, R.xml.nathing)
        setSupportActionBar(toolbarTop)
        searchdata=getSharedPreferences("search", Context.MODE_PRIVATE)

        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        mInterstitialAd = InterstitialAd(this)
        val adRequest = AdRequest.Builder().build()
        mInterstitialAd.adUnitId = getString(R.string.interstial_ads)
        mInterstitialAd.loadAd(adRequest)

        search= intent.getStringExtra("search")
        supportActionBar!!.setTitle("Search: " + search)
        // With nothing cached, the default is a one-element array holding {"no":"no"}, so the
        // adapter gets one entry rather than an empty array; JSONArray accepts the single quotes.
        mainJSonList = JSONArray(searchdata.getString("search", "[{'no':'no'}]"))
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = RecyleJsonVideoList(mainJSonList, mInterstitialAd)
        search_view.setOnQueryTextListener(object : MaterialSearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                // The query is lower-cased before it is encoded and sent, so "Song" and "song"
                // produce the same request.
                SearchVideos(query.toLowerCase())
                return false
            }
            override fun onQueryTextChange(newText: String?): Boolean {
                // A search only runs on typing once the text exceeds 1000 characters, so normally
                // searches start on submit.
                if (newText!!.length > 1000) {
                    SearchVideos(newText.toLowerCase())
                }
                return false
            }
        })
    }

    override fun onBackPressed() {
        finish()
        overridePendingTransition(R.xml.nathing, R.xml.exit)
    }
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_main, menu)
        var item = menu.findItem(R.id.action_search)
        // findItem needs the menu inflated above, and binding the item lets the toolbar action
        // open the search view.
        search_view.setMenuItem(item)
        return true
    }
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                finish()
                overridePendingTransition(R.xml.nathing, R.xml.exit)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }

    }


    fun SearchVideos(search: String){
        // Every branch of both listeners below hides the loader again.
        loader.visibility=View.VISIBLE
        // Instantiate the RequestQueue.
        val SEARCH = BuildConfig.SEARCH_API + Uri.encode(search)

        // Each search gets its own request queue, which stops once the search has finished.
        val queue = SingelFunction().OneRequestQueue(this)
        val jsonObjectRequest = JsonObjectRequest(
            Request.Method.GET, SEARCH, null,
            Response.Listener { response ->
                try {
                    // Only a response containing "records" replaces the list; otherwise the
                    // current list stays and a toast is shown.
                    if (response.has("records")) {
                        loader.visibility=View.GONE
                        recyclerView.layoutManager = LinearLayoutManager(this)
                        recyclerView.adapter = RecyleJsonVideoList(response.getJSONArray("records"),mInterstitialAd)
                        // The title uses the submitted query, not the search field set in
                        // onCreate.
                        supportActionBar!!.setTitle("Search: "+search)
                    } else {
                        toast("Somthing Went Wrong")
                        loader.visibility=View.GONE
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                    toast("Some Problem on Server")
                    loader.visibility=View.GONE
                } catch (e: Exception) {
                    toast("Some Problem on Server")
                    loader.visibility=View.GONE
                }
            },
            Response.ErrorListener { error ->
                toast("Some Problem on Server")
                loader.visibility=View.GONE
            })
        // With caching off, repeating the same query always goes to the server.
        jsonObjectRequest.setShouldCache(false);
        // Allows 50000 ms per attempt, with Volley's default retry count and backoff multiplier.
        jsonObjectRequest.retryPolicy = DefaultRetryPolicy(
            50000,
            DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        )
        queue.add(jsonObjectRequest)
    }


}
