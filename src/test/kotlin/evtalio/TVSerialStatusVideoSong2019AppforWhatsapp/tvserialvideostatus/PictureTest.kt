/*
 * Robolectric tests of the picture tab and DpImageShare. The tab lists only categories with a
 * picture sheet, and a tap opens that picture's URL. A refresh refetches after a test changes
 * SheetServer's answer. A download writes the picture's bytes into the downloads folder, and a
 * failed one writes nothing.
 */
package evtalio.TVSerialStatusVideoSong2019AppforWhatsapp.tvserialvideostatus

import android.content.Intent
import android.support.v4.view.ViewPager
import android.view.View
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import sheetserver.SheetServer

@RunWith(RobolectricTestRunner::class)
class PictureTest {

    @Before
    fun setUp() = startSheets()

    @Test
    fun pictureTabShowsEachCategoryRefreshesAndATapOpensThePicture() {
        val main = launchMain()
        // This item shows the picture tab, whose pages are the categories named below.
        main.findViewById<android.support.design.widget.BottomNavigationView>(R.id.navigation).selectedItemId = R.id.action_trending
        val list = shownList(main)
        val pager = main.findViewById<ViewPager>(R.id.viewpager)
        assertEquals(listOf("Couples", "Scenes"), tabTitles(pager))
        // Three rows from the first category's picture sheet.
        assertEquals(3, list.adapter!!.itemCount)

        // Tapping row 0 starts DpImageShare with that row's URL as "image".
        list.getChildAt(0).findViewById<View>(R.id.mainlini).performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(DpImageShare::class.java.name, intent.component!!.className)
        assertEquals("https://pictures.example.com/pictures/couple-red.png", intent.getStringExtra("image"))

        // Changing the answer to a single row and pulling again shows 1 row, so the refresh really
        // fetches again.
        SheetServer.answers["couple-pictures"] = "[{\"image\":\"https://pictures.example.com/pictures/couple-blue.png\"}]"
        pullToRefresh(list)
        waitFor { list.adapter!!.itemCount == 1 }

        // The second tab is the third category: the second has no picture sheet.
        pager.currentItem = 1
        // Page 1 of the pager holds the category after the skipped one, with 2 rows.
        assertEquals(2, waitFor { recycler(pager.getChildAt(1))?.adapter?.itemCount })
    }

    /**
     * Sets both extras to one URL, because DpImageShare requires "image" and loads its thumbnail
     * from "imagethum".
     */
    private fun openPicture(url: String) = Robolectric.buildActivity(DpImageShare::class.java,
        Intent(RuntimeEnvironment.getApplication(), DpImageShare::class.java).putExtra("image", url).putExtra("imagethum", url)).setup().get()

    @Test
    fun downloadSavesThePictureIntoTheDownloadsFolder() {
        val share = openPicture("https://pictures.example.com/pictures/scene-orange.png")
        share.findViewById<View>(R.id.download).performClick()
        // The Volley reply is delivered on the main looper, so waitFor runs it until the toast
        // appears.
        assertEquals("Image Downloaded", waitFor { ShadowToast.getTextOfLatestToast() })
        val files = SingelFunction().DounloadVideosName()
        assertEquals(1, files.size)
        // The saved file matches the resource byte for byte, so the body is written unchanged.
        assertArrayEquals(javaClass.getResourceAsStream("/pictures/scene-orange.png")!!.readBytes(), files[0].readBytes())

        share.findViewById<View>(R.id.shareimage).performClick()
        val sent = shadowOf(share).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, sent.action)
        // The share sends the remote URL, not the saved file.
        assertEquals("https://pictures.example.com/pictures/scene-orange.png", sent.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM).toString())
    }

    @Test
    fun aPictureThatFailsGivesTheFailureToastAndNoFile() {
        // A picture that cannot be fetched reaches the error listener.
        openPicture("https://pictures.example.com/pictures/missing.png").findViewById<View>(R.id.download).performClick()
        assertEquals("Download Failed", waitFor { ShadowToast.getTextOfLatestToast() })
        // Nothing is written, so the folder stays empty.
        assertTrue(SingelFunction().DounloadVideosName().isEmpty())
    }
}
