/*
 * Shows one category's images in a two-column grid inside a tabbed pager. onCreateView reads the
 * category list saved under "list", picks the row for this tab's pager position, and fetches that
 * row's image sheet as JSON with Volley. The Sheet1 array from a successful response goes to
 * Recycle_Post together with a newly loaded interstitial ad. When the "ads" preference is true,
 * items of view type 1 span the whole row. Pulling to refresh repeats the same request for the
 * same position and rebuilds the grid, and every outcome of either request hides the loader.
 */
package evtalio.TVSerialStatusVideoSong2019AppforWhatsapp.tvserialvideostatus

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.github.johnpersano.supertoasts.library.SuperActivityToast
import com.github.johnpersano.supertoasts.library.utils.PaletteUtils
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.madapps.liquid.LiquidRefreshLayout
import com.melnykov.fab.FloatingActionButton
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem
import com.tuyenmonkey.mkloader.MKLoader
import org.jetbrains.anko.toast
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

@SuppressLint("ValidFragment")
class ImageListFregment : Fragment() {

    var Listin = "null"
    var mainlist: String = "null"
    /**
     * Rows of the most recent successful Sheet1 response; it is assigned just before the adapter
     * is built, so it is only set once a request has succeeded.
     */
    lateinit var mainJson: JSONArray
    /**
     * Category rows after filtering; both the first load and every refresh index it with the same
     * pager position.
     */
    lateinit var mJSONArray: JSONArray
    var more: Boolean = true
    var Last_Index = 1
    /**
     * Starts true but is overwritten from the "ads" preference, which defaults to false, before it
     * is first checked.
     */
    var checkads = true
    lateinit var sharedads: SharedPreferences
    /**
     * Replaced by a fresh instance on every successful load, so each adapter gets its own ad
     * object.
     */
    private lateinit var mInterstitialAd: InterstitialAd
    lateinit var sheetid: String
    lateinit var categorylist: SharedPreferences
    lateinit var CrateList: SharedPreferences

    lateinit var rootView: View
    /**
     * Order matters: the category list must be parsed and filtered before the position lookup, and
     * the grid's layout manager is set before the request is queued. The adapter only appears once
     * the response arrives.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.videolist, container, false)
        categorylist = rootView.context.getSharedPreferences("list", Context.MODE_PRIVATE)
        mainlist = categorylist.getString("list", "null")
        // The stored text must be a JSON object holding a Sheet1 array; the default "null" text is
        // not such an object, so it does not parse here.
        val mJsonobject = JSONObject(mainlist)
        mJSONArray = mJsonobject.getJSONArray("Sheet1")
        // Only categories with an image sheet have a tab, so the pager position counts those rows.
        mJSONArray = SingelFunction().TabRows(mJSONArray, "image_sheetid")
        // The pager supplies this tab's index into the filtered rows, so it must be below
        // mJSONArray.length() for getJSONObject to succeed.
        val position: Int = FragmentPagerItem.getPosition(arguments)
        mInterstitialAd = InterstitialAd(rootView.context)

        // An interstitial is loaded right away, although a successful response replaces it with a
        // new one.
        val adRequest = AdRequest.Builder().build()
        mInterstitialAd.adUnitId = getString(R.string.interstial_ads)
        mInterstitialAd.loadAd(adRequest)
        rootView.findViewById<MKLoader>(R.id.loader).visibility = View.VISIBLE
        val gridLayoutManager = GridLayoutManager(rootView.context, 2)
        rootView.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = gridLayoutManager
        sharedads = rootView.context.getSharedPreferences("ads", Context.MODE_PRIVATE)
        checkads = sharedads.getBoolean("ads", false)
        // With span count 2, an item of view type 1 returns spanCount and fills both columns,
        // while a view type 0 item takes one column.
        if (checkads) {
            // view type 0 takes one cell, view type 1 spans the whole row
            gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // The lookup asks the adapter for each position's view type at layout time, so
                    // it relies on the adapter that the response sets later.
                    return when (rootView.findViewById<RecyclerView>(R.id.recyclerView).adapter.getItemViewType(position)) {
                        0 -> 1
                        1 -> gridLayoutManager.spanCount
                        else -> -1
                    }
                }
            }
        }

        // The sheet id is appended directly to BuildConfig.API_TEXT; for position 2, the third
        // filtered row's image_sheetid forms the URL.
        val url = BuildConfig.API_TEXT + mJSONArray.getJSONObject(position).getString("image_sheetid")
        val queue = SingelFunction().OneRequestQueue(rootView.context)
        val jsonObjectRequest = JsonObjectRequest(com.android.volley.Request.Method.GET, url, null,
                Response.Listener { response ->
                    try {
                        // A response without Sheet1 counts as empty and shows "No Result Found"
                        // instead of a grid.
                        if (response.has("Sheet1")) {

                            mInterstitialAd = InterstitialAd(rootView.context)
                            val adRequest = AdRequest.Builder().build()
                            mInterstitialAd.adUnitId = getString(R.string.interstial_ads)
                            mInterstitialAd.loadAd(adRequest)
                            mainJson = response.getJSONArray("Sheet1")
                            rootView.findViewById<MKLoader>(R.id.loader).visibility = View.GONE
                            // Setting a new adapter replaces any earlier list, so the grid shows
                            // only the latest response.
                            rootView.findViewById<RecyclerView>(R.id.recyclerView).adapter = Recycle_Post(mainJson, mInterstitialAd)
                            // The button is tied to the list's scrolling, and tapping it scrolls
                            // smoothly back to the first item.
                            rootView.findViewById<FloatingActionButton>(R.id.fab).attachToRecyclerView(rootView.findViewById<RecyclerView>(R.id.recyclerView))
                            rootView.findViewById<FloatingActionButton>(R.id.fab).setOnClickListener { v -> rootView.findViewById<RecyclerView>(R.id.recyclerView).smoothScrollToPosition(0) }
                        } else {
                            rootView.findViewById<MKLoader>(R.id.loader).visibility = View.GONE
                            rootView.context.toast("No Result Found")
                        }
                    } catch (e: JSONException) {
                        rootView.findViewById<MKLoader>(R.id.loader).visibility = View.GONE
                        e.printStackTrace()
                    } catch (e: Exception) {
                        rootView.findViewById<MKLoader>(R.id.loader).visibility = View.GONE
                    }
                },
                Response.ErrorListener { error ->
                    rootView.findViewById<MKLoader>(R.id.loader).visibility = View.GONE
                    // Network and server errors show the error message as a toast.
                    rootView.context.toast(error.message.toString())
                })
        // Caching is off, so every request, including each refresh, goes to the network instead of
        // returning a stored response.
        jsonObjectRequest.setShouldCache(false)
        queue.add(jsonObjectRequest)
        // completeRefresh does nothing; all refresh work happens in refreshing().
        rootView.findViewById<LiquidRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(object : LiquidRefreshLayout.OnRefreshListener {
            override fun completeRefresh() {

            }

            override fun refreshing() {
                // Uses the same position captured in onCreateView, so a refresh always reloads
                // this tab's sheet.
                val url = BuildConfig.API_TEXT + mJSONArray.getJSONObject(position).getString("image_sheetid")
                // Each refresh gets its own request queue, which stops once the refresh has finished.
                val queue = SingelFunction().OneRequestQueue(rootView.context)
                val jsonObjectRequest = JsonObjectRequest(com.android.volley.Request.Method.GET, url, null, Response.Listener { response ->
                    try {
                        if (response.has("Sheet1")) {
                            // A new layout manager replaces the first one, and the ads flag is
                            // read again, so a changed "ads" preference takes effect on refresh.
                            val gridLayoutManager = GridLayoutManager(rootView.context, 2)
                            rootView.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = gridLayoutManager
                            sharedads = rootView.context.getSharedPreferences("ads", Context.MODE_PRIVATE)
                            checkads = sharedads.getBoolean("ads", false)
                            if (checkads) {
                                gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                                    override fun getSpanSize(position: Int): Int {
                                        return when (rootView.findViewById<RecyclerView>(R.id.recyclerView).adapter.getItemViewType(position)) {
                                            0 -> 1
                                            1 -> gridLayoutManager.spanCount
                                            else -> -1
                                        }
                                    }
                                }
                            }
                            mInterstitialAd = InterstitialAd(rootView.context)
                            val adRequest = AdRequest.Builder().build()
                            mInterstitialAd.adUnitId = getString(R.string.interstial_ads)
                            mInterstitialAd.loadAd(adRequest)
                            mainJson = response.getJSONArray("Sheet1")
                            rootView.findViewById<MKLoader>(R.id.loader).visibility = View.GONE
                            rootView.findViewById<RecyclerView>(R.id.recyclerView).adapter = Recycle_Post(mainJson, mInterstitialAd)
                            // finishRefreshing is called on each path, including empty,
                            // parse-error and network-error results, so the pull indicator never
                            // stays spinning.
                            rootView.findViewById<LiquidRefreshLayout>(R.id.refreshLayout).finishRefreshing()
                            rootView.findViewById<FloatingActionButton>(R.id.fab).attachToRecyclerView(rootView.findViewById<RecyclerView>(R.id.recyclerView))
                            rootView.findViewById<FloatingActionButton>(R.id.fab).setOnClickListener { v -> rootView.findViewById<RecyclerView>(R.id.recyclerView).smoothScrollToPosition(0) }
                        } else {
                            rootView.findViewById<MKLoader>(R.id.loader).visibility = View.GONE
                            rootView.context.toast("No Result Found")
                            rootView.findViewById<LiquidRefreshLayout>(R.id.refreshLayout).finishRefreshing()
                        }
                    } catch (e: JSONException) {
                        rootView.findViewById<MKLoader>(R.id.loader).visibility = View.GONE
                        e.printStackTrace()
                        rootView.findViewById<LiquidRefreshLayout>(R.id.refreshLayout).finishRefreshing()
                    } catch (e: Exception) {
                        rootView.findViewById<MKLoader>(R.id.loader).visibility = View.GONE
                        rootView.findViewById<LiquidRefreshLayout>(R.id.refreshLayout).finishRefreshing()
                    }
                },
                        Response.ErrorListener { error ->
                            rootView.findViewById<MKLoader>(R.id.loader).visibility = View.GONE
                            rootView.context.toast(error.message.toString())
                            rootView.findViewById<LiquidRefreshLayout>(R.id.refreshLayout).finishRefreshing()
                        })
                jsonObjectRequest.setShouldCache(false)
                queue.add(jsonObjectRequest)
            }
        })

        return rootView
    }


    /**
     * Shows str in a SuperActivityToast for 2750 ms, using this fragment's view context, so it
     * needs onCreateView to have run first.
     */
    fun ToastFailure(str: String) {
        SuperActivityToast.create(rootView.context)
                .setText(str)
                .setDuration(2750)
                .setFrame(2)
                .setColor(PaletteUtils.getSolidColor("F44336"))
                .setAnimations(4)
                .show()
    }

}
