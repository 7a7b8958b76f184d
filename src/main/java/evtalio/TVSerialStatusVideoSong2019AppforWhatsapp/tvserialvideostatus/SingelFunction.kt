package evtalio.TVSerialStatusVideoSong2019AppforWhatsapp.tvserialvideostatus

import android.content.Context
import android.os.Environment
import com.android.volley.RequestQueue
import com.android.volley.toolbox.Volley
import java.io.File
import org.json.JSONArray

class SingelFunction {

    /** The folder on external storage that downloads are saved into; made when missing. */
    fun DownloadFolder(): File {
        val folder = File(Environment.getExternalStorageDirectory(), "TVSerialStatus")
        folder.mkdirs()
        return folder
    }

    /** The downloaded files, oldest first. */
    fun DounloadVideosName(): ArrayList<File> {
        val files = DownloadFolder().listFiles() ?: arrayOf()
        return ArrayList(files.sortedWith(compareBy({ it.lastModified() }, { it.name })))
    }

    /**
     * The category rows of the settings sheet that have a tab: those whose sheetid column is not
     * empty, in order, so a pager position indexes them.
     */
    fun TabRows(rows: JSONArray, sheetid: String): JSONArray =
        JSONArray((0 until rows.length()).map { rows.getJSONObject(it) }.filter { it.getString(sheetid) != "" })

    /** A request queue for one request: once that request has finished, the queue stops its threads. */
    fun OneRequestQueue(context: Context): RequestQueue =
        Volley.newRequestQueue(context).apply { addRequestFinishedListener<Any> { stop() } }
}
