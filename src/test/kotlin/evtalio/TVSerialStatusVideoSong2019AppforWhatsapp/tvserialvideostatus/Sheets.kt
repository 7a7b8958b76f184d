package evtalio.TVSerialStatusVideoSong2019AppforWhatsapp.tvserialvideostatus

import android.os.Looper
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import sheetserver.SheetServer

/** Starts the sheet stand-in with its sample sheets, dropping any answer an earlier test set. */
fun startSheets() {
    SheetServer.start()
    SheetServer.answers.clear()
}

/** Runs the main looper, with its clock, until value gives something other than null or false. */
fun <T> waitFor(value: () -> T?): T {
    val end = System.currentTimeMillis() + 20_000
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        val result = value()
        if (result != null && result != false) return result
        Thread.sleep(20)
    }
    throw AssertionError("timed out")
}
