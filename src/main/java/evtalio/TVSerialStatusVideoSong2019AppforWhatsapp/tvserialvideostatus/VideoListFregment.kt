/*
 * Builds one page of the video tab. It reads the settings JSON cached under "list", keeps only
 * rows with a video_sheetid, and uses the page's pager position to pick one of those rows.
 * LoadVideos fetches that row's sheet when the page is created and again on every pull-to-refresh.
 * Each call builds a new adapter from the response's "Sheet1" array and the page's interstitial
 * ad. The success path and the error path both hide the loader and end the refresh animation.
 */
package evtalio.TVSerialStatusVideoSong2019AppforWhatsapp.tvserialvideostatus

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.madapps.liquid.LiquidRefreshLayout
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem

import kotlinx.android.synthetic.main.videolist.view.*
import org.jetbrains.anko.toast
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * One page of the video tab: the videos of the category at this pager position, from its
 * video sheet.
 */
class VideoListFregment : Fragment() {

    /**
     * The "list" preferences must already hold the settings JSON under key "list"; its default
     * "null" is not a JSON object, so JSONObject throws on it.
     */
    lateinit var categorylist: SharedPreferences
    lateinit var rootView: View
    private lateinit var mInterstitialAd: InterstitialAd
    /**
     * Filtered rows indexed by pager position; assigned before the first LoadVideos reads it.
     */
    lateinit var mJSONArray: JSONArray

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.videolist, container, false)
        categorylist = rootView.context.getSharedPreferences("list", Context.MODE_PRIVATE)
        // Only categories with a video sheet have a tab, so the pager position counts those rows.
        mJSONArray = SingelFunction().TabRows(JSONObject(categorylist.getString("list", "null")).getJSONArray("Sheet1"), "video_sheetid")
        // The position comes from the arguments the pager item set on this fragment, so it matches
        // the tab's index among the filtered rows.
        val position: Int = FragmentPagerItem.getPosition(arguments)

        // One interstitial is loaded per page and passed into every adapter this page builds.
        mInterstitialAd = InterstitialAd(rootView.context)
        mInterstitialAd.adUnitId = getString(R.string.interstial_ads)
        mInterstitialAd.loadAd(AdRequest.Builder().build())
        // The loader stays visible until the first response or error arrives.
        rootView.loader.visibility = View.VISIBLE
        LoadVideos(position)

        // A pull repeats the same fetch for the same position; completeRefresh does nothing.
        rootView.refreshLayout.setOnRefreshListener(object : LiquidRefreshLayout.OnRefreshListener {
            override fun completeRefresh() {

            }
            override fun refreshing() {
                LoadVideos(position)
            }
        })
        return rootView
    }

    fun LoadVideos(position: Int) {
        // The URL is BuildConfig.API_TEXT followed by the row's sheet id; a position past the
        // filtered rows makes getJSONObject throw.
        val url = BuildConfig.API_TEXT + mJSONArray.getJSONObject(position).getString("video_sheetid")
        val request = JsonObjectRequest(Request.Method.GET, url, null,
            Response.Listener { response ->
                try {
                    // A new layout manager and adapter on each load make a refresh replace the
                    // rows instead of appending to them.
                    rootView.recyclerView.layoutManager = LinearLayoutManager(rootView.context)
                    rootView.recyclerView.adapter = RecyleJsonVideoList(response.getJSONArray("Sheet1"), mInterstitialAd)
                    rootView.fab.attachToRecyclerView(rootView.recyclerView)
                    // The button scrolls back to the first row; its listener is set again on every
                    // load.
                    rootView.fab.setOnClickListener { v -> rootView.recyclerView.smoothScrollToPosition(0) }
                } catch (e: JSONException) {
                    // A reply without a "Sheet1" array ends here, and the loader is still hidden
                    // below.
                    rootView.context.toast("Some Problem on Server")
                }
                rootView.loader.visibility = View.GONE
                rootView.refreshLayout.finishRefreshing()
            },
            Response.ErrorListener { error ->
                rootView.loader.visibility = View.GONE
                rootView.refreshLayout.finishRefreshing()
                rootView.context.toast("Some Problem on Server")
            })
        // Caching is off so a pull-to-refresh fetches the sheet again.
        request.setShouldCache(false)
        // A fresh queue per load, which stops its threads once this request finishes.
        SingelFunction().OneRequestQueue(rootView.context).add(request)
    }
}
