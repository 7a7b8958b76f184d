package evtalio.TVSerialStatusVideoSong2019AppforWhatsapp.tvserialvideostatus

import android.os.Looper
import android.support.v4.view.ViewPager
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.time.Duration
import org.json.JSONArray
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import sheetserver.SheetServer

/** Starts the sheet stand-in with its sample sheets, dropping any answer an earlier test set. */
fun startSheets() {
    SheetServer.start()
    SheetServer.answers.clear()
}

/** Makes the settings sheet answer its sample rows with one field of row 0 changed. */
fun answerSettings(field: String, value: String) {
    val rows = JSONArray(SheetServer.javaClass.getResourceAsStream("/settings.json")!!.reader().readText())
    rows.getJSONObject(0).put(field, value)
    SheetServer.answers["settings"] = rows.toString()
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

/** Launches the app from Splash and opens the MainActivity it starts. */
fun launchMain(): MainActivity {
    val splash = Robolectric.buildActivity(Splash::class.java).setup().get()
    return Robolectric.buildActivity(MainActivity::class.java, waitFor { shadowOf(splash).nextStartedActivity }).setup().get()
}

/** The texts a view shows, its own or its visible children's, in layout order. */
fun texts(view: View): List<String> = when {
    view.visibility != View.VISIBLE -> emptyList()
    view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
    view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}

/** The first list inside a view. */
fun recycler(view: View): RecyclerView? = when (view) {
    is RecyclerView -> view
    is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { recycler(view.getChildAt(it)) }
    else -> null
}

/** The list of the current page of the bottom tab that MainActivity shows, once its rows are laid out. */
fun shownList(main: MainActivity): RecyclerView =
    waitFor { main.supportFragmentManager.findFragmentById(R.id.container)?.view?.let { recycler(it) }?.takeIf { it.adapter != null && it.childCount > 0 } }

/** Pulls the list down as a finger would, so its refresh layout tells its listener. */
fun pullToRefresh(list: RecyclerView) {
    val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
    (listener.get(list.parent) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
}

/** The category tabs a pager shows. */
fun tabTitles(pager: ViewPager) = (0 until pager.adapter!!.count).map { pager.adapter!!.getPageTitle(it).toString() }

/** The titles of the video rows a list shows. */
fun titles(list: RecyclerView) = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.txtTitle).text.toString() }
