package evtalio.TVSerialStatusVideoSong2019AppforWhatsapp.tvserialvideostatus

import android.os.Environment
import java.io.File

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
}
