/*
 * Launches the app and visits each bottom-tab item in menu order. A page without a ViewPager is
 * printed as its visible texts. A page with one is printed as its category tab titles and the rows
 * of the first list it lays out. Nothing is asserted, so it fails only on a timeout or a missing
 * view.
 */
package evtalio.TVSerialStatusVideoSong2019AppforWhatsapp.tvserialvideostatus

import android.support.design.widget.BottomNavigationView
import android.support.v4.view.ViewPager
import android.view.View
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The README's start: launches the app from Splash, as a phone does, against the sheet stand-in,
 * and prints what each screen it reaches shows. Surefire runs it only when named.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {

    @Test
    fun start() {
        startSheets()
        println("== Splash")
        val main = launchMain()
        val navigation = main.findViewById<BottomNavigationView>(R.id.navigation)
        for (i in 0 until navigation.menu.size()) {
            val item = navigation.menu.getItem(i)
            navigation.selectedItemId = item.itemId
            // Selecting an item swaps the fragment in a transaction that runs on the main looper,
            // so the new page's view is polled for.
            val page = waitFor { main.supportFragmentManager.findFragmentById(R.id.container)?.view }
            println("== MainActivity, bottom tab " + item.title)
            val pager = page.findViewById<ViewPager>(R.id.viewpager)
            // A page with no pager has no category tabs or list to print.
            if (pager == null) {
                println("   " + texts(page).joinToString(" | "))
                continue
            }
            println("   tabs: " + tabTitles(pager).joinToString(" | "))
            val list = waitFor { recycler(page)?.takeIf { it.adapter != null && it.childCount > 0 } }
            // itemCount counts every row of the data, while the loop below prints only the rows
            // laid out as children. For example, 10 items may print only the first few.
            println("   first list, " + list.adapter!!.itemCount + " rows:")
            for (row in 0 until list.childCount) {
                // A row with no visible text, such as an image-only row, is printed as
                // "(picture)".
                println("   - " + texts(list.getChildAt(row)).joinToString(" | ").ifEmpty { "(picture)" })
            }
        }
    }
}
