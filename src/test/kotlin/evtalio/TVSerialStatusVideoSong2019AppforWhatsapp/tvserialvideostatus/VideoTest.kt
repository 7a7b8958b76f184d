/*
 * Tests the video tab that MainActivity opens by default, with one pager tab per category that has
 * a video sheet. A tap on a row opens MainVideoView with the row's id, title and clip bounds.
 * MainVideoView builds its embed URL from those extras and records the video through AddToList. A
 * failed sheet answer must end in a toast with the loader hidden.
 */
package evtalio.TVSerialStatusVideoSong2019AppforWhatsapp.tvserialvideostatus

import android.content.Intent
import android.support.v4.view.ViewPager
import android.view.View
import android.webkit.WebView
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class VideoTest {

    @Before
    fun setUp() = startSheets()

    @Test
    fun videoTabListsEachCategoryAndATapOpensThePlayer() {
        val main = launchMain()
        // No bottom item is selected here: the video page with its pager is what MainActivity
        // shows first.
        val pager = main.findViewById<ViewPager>(R.id.viewpager)
        assertEquals(listOf("Title Songs", "Sad Songs"), tabTitles(pager))
        val list = shownList(main)
        assertEquals(listOf("Morning Title Song", "Evening Title Song", "Weekend Title Song"), titles(list))

        // Taps the second row, so the extras below must be that row's values.
        list.getChildAt(1).findViewById<View>(R.id.card_view2).performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(MainVideoView::class.java.name, intent.component!!.className)
        // The clip bounds travel as strings under "start" and "endt", which MainVideoView reads as
        // they are.
        assertEquals(listOf("vidTitle002", "Evening Title Song", "15", "75"),
            listOf("videoid", "Title", "start", "endt").map { intent.getStringExtra(it) })
    }

    @Test
    fun playerPlaysFromStartToEndAndRecordsHistoryAndFavourites() {
        val preferences = RuntimeEnvironment.getApplication().getSharedPreferences("History", 0)
        // Seeds History with the placeholder that AddToList treats as empty. The first recorded
        // video must replace it, not follow it.
        preferences.edit().putString("History", "[{'no':'no'}]").commit()
        val intent = Intent(RuntimeEnvironment.getApplication(), MainVideoView::class.java)
            .putExtra("videoid", "vidTitle002").putExtra("Title", "Evening Title Song").putExtra("start", "15").putExtra("endt", "75")
        val player = Robolectric.buildActivity(MainVideoView::class.java, intent).setup().get()
        // Built as the embed base plus the id, then "?autoplay=1", then "&start=15" and "&end=75"
        // because both extras are non-empty.
        assertEquals("https://www.youtube.com/embed/vidTitle002?autoplay=1&start=15&end=75",
            shadowOf(player.findViewById<WebView>(R.id.videoplayer)).lastLoadedUrl)
        // The placeholder was dropped, so the stored array holds exactly this one entry.
        assertEquals("[{\"VideoTitle\":\"Evening Title Song\",\"VideoUrl\":\"vidTitle002\"}]", preferences.getString("History", null))

        player.findViewById<View>(R.id.favourite).performClick()
        // Likes had no value, so AddToList starts from the same default placeholder, replaces it
        // and stores the same single entry as History.
        assertEquals(preferences.getString("History", null), preferences.getString("Likes", null))

        // From the history list a video comes without start and end, and is appended after the first.
        val fromHistory = Intent(RuntimeEnvironment.getApplication(), MainVideoView::class.java)
            .putExtra("videoid", "vidSadSong01").putExtra("Title", "Rainy Night Sad Song")
        val again = Robolectric.buildActivity(MainVideoView::class.java, fromHistory).setup().get()
        // With both extras absent, isNullOrEmpty skips them and the URL ends at "?autoplay=1".
        assertEquals("https://www.youtube.com/embed/vidSadSong01?autoplay=1", shadowOf(again.findViewById<WebView>(R.id.videoplayer)).lastLoadedUrl)
        // History no longer holds the placeholder, so the second video is appended and the order
        // stays oldest first.
        assertEquals(listOf("vidTitle002", "vidSadSong01"), JSONArray(preferences.getString("History", null)).let { history ->
            (0 until history.length()).map { history.getJSONObject(it).getString("VideoUrl") }
        })
    }

    @Test
    fun aFailedSheetAnswerHidesTheLoaderWithItsToast() {
        answerSettings("video_sheetid", "missing-sheet")
        val main = launchMain()
        assertEquals("Some Problem on Server", waitFor { ShadowToast.getTextOfLatestToast() })
        // The loader is looked up inside the container, so this checks the video page's own
        // loader, not one of the activity's.
        assertEquals(View.GONE, main.findViewById<View>(R.id.container).findViewById<View>(R.id.loader).visibility)
    }
}
