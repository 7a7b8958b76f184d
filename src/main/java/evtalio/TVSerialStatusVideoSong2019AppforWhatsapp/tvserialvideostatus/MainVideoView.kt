package evtalio.TVSerialStatusVideoSong2019AppforWhatsapp.tvserialvideostatus

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.support.v7.app.AppCompatActivity

import kotlinx.android.synthetic.main.activity_main_video_view.*
import org.jetbrains.anko.toast
import org.json.JSONArray
import org.json.JSONObject

/**
 * Plays one video on its embed page, from "start" to "endt" when they are given, and records it in
 * History; the favourite button records it in Likes.
 */
class MainVideoView : AppCompatActivity() {
    lateinit var HistoryPrefrence: SharedPreferences

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_video_view)
        HistoryPrefrence = getSharedPreferences("History", Context.MODE_PRIVATE)

        val videoid = intent.getStringExtra("videoid")!!
        val title = intent.getStringExtra("Title")!!
        videotitle.text = title

        var url = "https://www.youtube.com/embed/" + videoid + "?autoplay=1"
        val start = intent.getStringExtra("start")
        val endt = intent.getStringExtra("endt")
        if (!start.isNullOrEmpty()) url += "&start=" + start
        if (!endt.isNullOrEmpty()) url += "&end=" + endt
        videoplayer.settings.javaScriptEnabled = true
        videoplayer.loadUrl(url)

        AddToList("History", title, videoid)
        favourite.setOnClickListener {
            AddToList("Likes", title, videoid)
            toast("Added to Favourites")
        }
    }

    /** Appends the video to the stored list under key, oldest first; the empty placeholder is replaced. */
    fun AddToList(key: String, title: String, videoid: String) {
        var list = JSONArray(HistoryPrefrence.getString(key, "[{'no':'no'}]"))
        if (list.length() > 0 && list.getJSONObject(0).has("no")) {
            list = JSONArray()
        }
        list.put(JSONObject().put("VideoTitle", title).put("VideoUrl", videoid))
        val editor = HistoryPrefrence.edit()
        editor.putString(key, list.toString())
        editor.commit()
    }
}
