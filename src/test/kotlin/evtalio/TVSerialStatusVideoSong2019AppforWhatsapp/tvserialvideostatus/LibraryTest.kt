/*
 * Robolectric tests of the library tab, starting from a launched MainActivity. History and
 * Favourites lists are seeded in the "History" preferences, shown newest first, and deleted one at
 * a time or all at once. An empty placeholder list only gives a toast. Downloaded files are listed
 * newest first, shared and deleted. Each test taps an entry with tapLibrary, then builds the
 * activity that tap started with open, from the captured intent.
 */
package evtalio.TVSerialStatusVideoSong2019AppforWhatsapp.tvserialvideostatus

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.DialogInterface
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.support.design.widget.BottomNavigationView
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LibraryTest {
    /**
     * The same preferences file MainVideoView writes and LaibreryFregment reads, so seeding its
     * keys stands for watched or liked videos.
     */
    private val history = RuntimeEnvironment.getApplication().getSharedPreferences("History", 0)

    @Before
    fun setUp() = startSheets()

    /**
     * entries("A", "B") gives
     * [{"VideoTitle":"A","VideoUrl":"id-A"},{"VideoTitle":"B","VideoUrl":"id-B"}]. That is the
     * shape AddToList stores, so stored strings can be compared exactly.
     */
    private fun entries(vararg titles: String) =
        titles.joinToString(",", "[", "]") { "{\"VideoTitle\":\"$it\",\"VideoUrl\":\"id-$it\"}" }

    /** Opens the library tab and taps one of its entries; gives MainActivity. */
    private fun tapLibrary(entry: Int): MainActivity {
        val main = launchMain()
        // Selecting this item shows the tab that holds the history, favourites and downloaded
        // entries.
        main.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.action_downlaod
        // Discards activities started so far, so open reads only the one started by the tap.
        shadowOf(main).clearNextStartedActivities()
        // The entry appears only after the fragment is added, so waitFor runs the looper until it
        // is found.
        waitFor { main.findViewById<View>(entry) }.performClick()
        return main
    }

    private fun <T : Activity> open(main: MainActivity, type: Class<T>): T {
        // nextStartedActivity removes the intent it returns; a second open needs another tap.
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    private fun confirm() {
        // Confirms the latest dialog, then runs the main looper so the deletion's posted work
        // finishes before anything is asserted.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun historyShowsNewestFirstAndDeletesOneOrAll() {
        // Stored oldest first, as AddToList appends.
        history.edit().putString("History", entries("A", "B", "C")).commit()
        val set = open(tapLibrary(R.id.history), VideoMainListSet::class.java)
        val list = set.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals("History", set.findViewById<TextView>(R.id.maintitle).text.toString())
        // OpenList reverses the order, so the newest entry, C, is on top.
        assertEquals(listOf("C", "B", "A"), waitFor { titles(list).takeIf { it.isNotEmpty() } })

        // Deleting the top row removes C from the stored list and keeps A, B in stored order. This
        // shows the shown row is mapped back to its stored index.
        list.getChildAt(0).findViewById<View>(R.id.imgLike).performClick()
        confirm()
        assertEquals(entries("A", "B"), history.getString("History", null))
        assertEquals(listOf("B", "A"), waitFor { titles(list).takeIf { it.size == 2 } })

        shadowOf(set).clickMenuItem(R.id.deleteall)
        confirm()
        // Deleting all writes the empty placeholder back and closes the screen.
        assertEquals("[{'no':'no'}]", history.getString("History", null))
        assertTrue(set.isFinishing)
    }

    @Test
    fun favouritesReadLikes() {
        // Favourites read the "Likes" key and still show it newest first.
        history.edit().putString("Likes", entries("X", "Y")).commit()
        val set = open(tapLibrary(R.id.favourites), VideoMainListSet::class.java)
        assertEquals("Favorites Video", set.findViewById<TextView>(R.id.maintitle).text.toString())
        assertEquals(listOf("Y", "X"), waitFor { titles(set.findViewById(R.id.recyclerView)).takeIf { it.isNotEmpty() } })

        shadowOf(set).clickMenuItem(R.id.rate)
        assertEquals("market://details?id=" + set.packageName, shadowOf(set).nextStartedActivity.dataString)
        // Registers MediaProvider under the media store authority, so the share menu's insert
        // reaches it.
        Robolectric.setupContentProvider(MediaProvider::class.java, MediaStore.AUTHORITY)
        // With refuses set, insert returns null, and share falls back to text only with no stream.
        MediaProvider.refuses = true
        shadowOf(set).clickMenuItem(R.id.share)
        val textOnly = shadowOf(set).nextStartedActivity
        assertNull(textOnly.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
        assertTrue(textOnly.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("details?id=" + set.packageName))
        MediaProvider.refuses = false
        shadowOf(set).clickMenuItem(R.id.share)
        val shared = shadowOf(set).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, shared.action)
        // A non-empty saved file shows the shared image was written through openFile.
        assertTrue(MediaProvider.saved.length() > 0)
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("details?id=" + set.packageName))
    }

    /** The phone's media store, which keeps the logo the app shares, or refuses it as without storage permission. */
    class MediaProvider : ContentProvider() {
        /**
         * Both values live for the whole test class. refuses stays as the last test left it, and
         * saved is one temp file made once.
         */
        companion object {
            val saved: File = File.createTempFile("shared", ".jpg")
            var refuses = false
        }
        override fun onCreate() = true
        /**
         * A non-null Uri ending in "1" lets the share go on to open the file.
         */
        override fun insert(uri: Uri, values: ContentValues?): Uri? = if (refuses) null else Uri.withAppendedPath(uri, "1")
        override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?) = 1
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
            ParcelFileDescriptor.open(saved, ParcelFileDescriptor.parseMode(mode))
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? = null
        override fun getType(uri: Uri): String? = null
        override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?) = 0
    }

    @Test
    fun anEmptyHistoryGivesTheToastAndStartsNothing() {
        // The placeholder exactly as the app writes it.
        history.edit().putString("History", "[{'no':'no'}]").commit()
        val main = tapLibrary(R.id.history)
        assertEquals("No Video in History", ShadowToast.getTextOfLatestToast())
        // No activity is started for an empty list.
        assertNull(shadowOf(main).nextStartedActivity)
    }

    @Test
    fun downloadedListsNewestFirstSharesAndDeletesOneOrAll() {
        val folder = SingelFunction().DownloadFolder()
        // Setting lastModified fixes the order regardless of write timing; DounloadVideosName
        // sorts oldest first, and the screen's list shows newer first.
        val older = File(folder, "IMG_1.jpg").apply { writeText("older"); setLastModified(1_000_000) }
        val newer = File(folder, "IMG_2.jpg").apply { writeText("newer"); setLastModified(2_000_000) }
        val downloads = open(tapLibrary(R.id.downloaded), DownloadVideos::class.java)
        val list = downloads.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(listOf(newer, older), (list.adapter as RecyclerDowbnloadIMages).name)

        // Row 1 is the older file; the chooser's inner intent carries that file's path as its
        // stream.
        waitFor { list.getChildAt(1) }.findViewById<View>(R.id.imageshare_share).performClick()
        val sent = shadowOf(downloads).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(older.path, sent.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM)!!.path)

        // Tapping this view on row 0 and confirming deletes only the newer file.
        list.getChildAt(0).findViewById<View>(R.id.whatsapp_share).performClick()
        confirm()
        assertFalse(newer.exists())
        assertTrue(older.exists())

        // Deleting all removes the remaining file and leaves the adapter with zero rows.
        shadowOf(downloads).clickMenuItem(R.id.deleteall)
        confirm()
        assertFalse(older.exists())
        assertEquals(0, list.adapter!!.itemCount)

        // An empty folder gives the toast, and no adapter is set. Delete-all there still shows its
        // dialog, and confirming it leaves the adapter null.
        val empty = open(tapLibrary(R.id.downloaded), DownloadVideos::class.java)
        assertEquals("No File Downloaded", ShadowToast.getTextOfLatestToast())
        shadowOf(empty).clickMenuItem(R.id.deleteall)
        confirm()
        assertNull(empty.findViewById<RecyclerView>(R.id.recyclerView).adapter)

        // Share on the earlier screen sends the store page link built from the package name.
        shadowOf(downloads).clickMenuItem(R.id.share)
        assertEquals("https://play.google.com/store/apps/details?id=" + downloads.packageName,
            shadowOf(downloads).nextStartedActivity.getStringExtra(Intent.EXTRA_TEXT))
    }
}
