/*
 * Wires the library tab's three entries. History and Favourites read a JSON list that
 * MainVideoView stores oldest first in the "History" preferences, under keys "History" or "Likes".
 * They reverse that list and hand it to VideoMainListSet as a string, together with a flag extra
 * naming which list it is. Downloaded opens DownloadVideos with no extras.
 */
package evtalio.TVSerialStatusVideoSong2019AppforWhatsapp.tvserialvideostatus

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import kotlinx.android.synthetic.main.laibrery.view.*
import org.jetbrains.anko.toast
import org.json.JSONArray
import org.json.JSONObject

/**
 * The library tab: History and Favourites open the stored lists newest first, Downloaded opens
 * the downloaded files.
 */
class LaibreryFregment : Fragment() {
    lateinit var rootView: View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.laibrery, container, false)
        rootView.history.setOnClickListener { OpenList("History", "history") }
        rootView.favourites.setOnClickListener { OpenList("Likes", "likes") }
        rootView.downloaded.setOnClickListener {
            startActivity(Intent(rootView.context, DownloadVideos::class.java))
        }
        return rootView
    }

    fun OpenList(key: String, extra: String) {
        // The default is the same placeholder MainVideoView writes for an empty list, so a key
        // that was never written behaves exactly like an emptied one.
        val stored = JSONArray(rootView.context.getSharedPreferences("History", Context.MODE_PRIVATE).getString(key, "[{'no':'no'}]"))
        // "[{'no':'no'}]" is the empty list.
        if (stored.length() == 0 || stored.getJSONObject(0).has("no")) {
            rootView.context.toast("No Video in " + key)
            return
        }
        // Newest first; RecuclerHistory maps each shown row back to the stored order.
        val data = JSONArray()
        // Stored A, B, C becomes C, B, A in the copy that is passed on.
        for (i in stored.length() - 1 downTo 0) {
            data.put(stored.getJSONObject(i))
        }
        val intent = Intent(rootView.context, VideoMainListSet::class.java)
        // The flag ("history" or "likes") tells the list screen which stored key its rows belong
        // to.
        intent.putExtra(extra, true)
        // The screen receives {"data":[...]} as one JSON string.
        intent.putExtra("ListContent", JSONObject().put("data", data).toString())
        startActivity(intent)
    }
}
