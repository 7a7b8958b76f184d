/*
 * Shows one category's text statuses inside a pager tab. When the view is created, it reads the
 * stored category list and keeps only the rows that have a text sheet id. It then takes the row at
 * this tab's pager position and fetches that sheet over Volley. The response's "Sheet1" array is
 * shuffled and handed, with an interstitial ad loaded here, to RecycleList. A loader covers the
 * wait, and any failure hides it and shows a toast. Pull-to-refresh repeats the same fetch, and a
 * floating button scrolls the list back to the top.
 */
package evtalio.TVSerialStatusVideoSong2019AppforWhatsapp.tvserialvideostatus

import android.annotation.SuppressLint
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
import com.github.johnpersano.supertoasts.library.SuperActivityToast
import com.github.johnpersano.supertoasts.library.utils.PaletteUtils
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.madapps.liquid.LiquidRefreshLayout
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem

import java.util.Random

import kotlinx.android.synthetic.main.videolist.view.*
import org.jetbrains.anko.toast
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

@SuppressLint("ValidFragment")
class StatusLIstActivity : Fragment() {

    lateinit var categorylist:SharedPreferences
    var Listin = "null"
    var mainlist = "null"
    var more = true
    var Last_Index = 1
    lateinit var mainJson:JSONArray
    lateinit var rootView: View
    private lateinit var mInterstitialAd:InterstitialAd
    lateinit var mJSONArray: JSONArray
    var checkads = true
    lateinit var sharedads:SharedPreferences
    lateinit var CrateList : SharedPreferences
    lateinit var sheetid:String

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.videolist, container, false)


        // The "list" preference must already hold a JSON object with a "Sheet1" array, because
        // parsing and getJSONArray throw at view creation if it does not.
        categorylist = rootView.context.getSharedPreferences("list", Context.MODE_PRIVATE)
        mainlist = categorylist.getString("list", "null")!!
        val mainlists = JSONObject(mainlist)
        mJSONArray = mainlists.getJSONArray("Sheet1")
        // Only categories with a text sheet have a tab, so the pager position counts those rows.
        mJSONArray = SingelFunction().TabRows(mJSONArray, "text_sheetid")
        // The tab index from the pager arguments is used as an index into the filtered rows, so it
        // must be below their count or getJSONObject throws.
        val position: Int = FragmentPagerItem.getPosition(arguments)
        val context: Context = rootView.context

        // One interstitial is loaded per created view and passed to every adapter built below, so
        // refreshes reuse this same ad object.
        mInterstitialAd = InterstitialAd(context)
        val adRequest = AdRequest.Builder().build()
        mInterstitialAd.setAdUnitId(getString(R.string.interstial_ads))
        mInterstitialAd.loadAd(adRequest)
        rootView.loader.visibility = View.VISIBLE

        // The request URL is the API_TEXT base with the row's text_sheetid appended directly, with
        // no separator added.
        val url = BuildConfig.API_TEXT + mJSONArray.getJSONObject(position).getString("text_sheetid")
        val queue = SingelFunction().OneRequestQueue(rootView.context)
        val jsonObjectRequest = JsonObjectRequest(Request.Method.GET, url, null,
            Response.Listener { response ->
                try {
                    // The layout manager and adapter are set inside the callback, so every
                    // successful load replaces the whole list. The fab is attached only after the
                    // adapter exists.
                    rootView.recyclerView.layoutManager = LinearLayoutManager(rootView.context)
                    // The response array is mutated in place, so each load shows the rows in a
                    // fresh random order.
                    val mainjson = shuffleJsonArray(response.getJSONArray("Sheet1"))
                    rootView.recyclerView.adapter = RecycleList(mainjson,mInterstitialAd)
                    rootView.loader.visibility = View.GONE
                    rootView.fab.attachToRecyclerView(rootView.recyclerView)
                    rootView.fab.setOnClickListener { v -> rootView.recyclerView.smoothScrollToPosition(0) }

                } catch (e: JSONException) {

                    // This branch covers a response with no "Sheet1" array. It hides the loader
                    // just like the error path, so the spinner never stays on.
                    rootView.loader.visibility = View.GONE
                    e.printStackTrace()
                    rootView.context.toast("Some Problem on Server")
                }
            },
            Response.ErrorListener { error ->
                rootView.loader.visibility = View.GONE

                rootView.context.toast( "Some Problem on Server")
            })
        // Volley's response cache is skipped, so both the first load and each refresh fetch from
        // the server.
        jsonObjectRequest.setShouldCache(false)
        queue.add(jsonObjectRequest)

        rootView.refreshLayout.setOnRefreshListener(object : LiquidRefreshLayout.OnRefreshListener {
            override fun completeRefresh() {

            }
            override fun refreshing() {
                // The position is captured from onCreateView, so a refresh always reloads the same
                // tab's sheet.
                val url = BuildConfig.API_TEXT + mJSONArray.getJSONObject(position).getString("text_sheetid")
                val queue = SingelFunction().OneRequestQueue(rootView.context)
                val jsonObjectRequest = JsonObjectRequest(Request.Method.GET, url, null,
                    Response.Listener { response ->
                        try {
                            rootView.recyclerView.layoutManager = LinearLayoutManager(rootView.context)
                            val mainjson = shuffleJsonArray(response.getJSONArray("Sheet1"))
                            rootView.recyclerView.adapter = RecycleList(mainjson,mInterstitialAd)
                            rootView.loader.visibility = View.GONE
                            // Every outcome calls finishRefreshing, whether success, bad JSON or a
                            // network error, so the pull indicator always stops.
                            rootView.refreshLayout.finishRefreshing()
                            rootView.fab.attachToRecyclerView(rootView.recyclerView)
                            rootView.fab.setOnClickListener { v -> rootView.recyclerView.smoothScrollToPosition(0) }

                        } catch (e: JSONException) {
                            rootView.refreshLayout.finishRefreshing()
                            rootView.loader.visibility = View.GONE
                            e.printStackTrace()
                            rootView.context.toast( "Some Problem on Server")
                        }
                    },
                    Response.ErrorListener { error ->
                        rootView.refreshLayout.finishRefreshing()
                        rootView.loader.visibility = View.GONE
                        rootView.context.toast( "Some Problem on Server")
                    })
                jsonObjectRequest.setShouldCache(false)
                queue.add(jsonObjectRequest)
            }
        })

        return rootView
    }

    fun ToastFailure(str: String) {

        // A toast tied to the fragment's context with a fixed 2750 ms duration. Frame, colour and
        // animation are passed as literal library values.
        SuperActivityToast.create(rootView.context)
            .setText(str)
            .setDuration(2750)
            .setFrame(2)
            .setColor(PaletteUtils.getSolidColor("F44336"))
            .setAnimations(4).show()
    }

    // Shuffles the array in place by swapping each entry with a random earlier one
    fun shuffleJsonArray(array: JSONArray): JSONArray {
        val rnd = Random()
        // For example, with 3 entries, i=2 swaps with j in 0..2, then i=1 swaps with j in 0..1,
        // and i=0 always gets j=0, which is a no-op. An empty array runs no iterations.
        for (i in array.length() - 1 downTo 0) {
            val j = rnd.nextInt(i + 1)
            val `object` = array.get(j)
            array.put(j, array.get(i))
            array.put(i, `object`)
        }
        // The same JSONArray that was passed in is returned, now reordered.
        return array
    }
}
