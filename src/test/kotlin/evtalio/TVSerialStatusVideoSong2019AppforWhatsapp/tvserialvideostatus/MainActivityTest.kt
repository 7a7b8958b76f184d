/*
 * Robolectric tests of startup and the main screen. Before each launch, answerSettings changes one
 * field of row 0 of the settings sheet. The version and Publish fields choose the dialog shown,
 * and the ads field chooses the stored "ads" flag. Other tests cover the storage permission
 * request, the bottom bar labels, the push registration service, the two search screens and the
 * back dialog.
 */
package evtalio.TVSerialStatusVideoSong2019AppforWhatsapp.tvserialvideostatus

import android.Manifest
import android.content.DialogInterface
import android.support.design.internal.BottomNavigationMenuView
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import gcm.RegistrationIntentService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Before
    fun setUp() = startSheets()

    /**
     * The text field is the first child of the search view. Sending IME_ACTION_SEARCH runs the
     * search as the keyboard's search key would.
     */
    private fun search(view: View, query: String) {
        val field = (view as ViewGroup).getChildAt(0) as EditText
        field.setText(query)
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
    }

    @Test
    fun newerVersionOffersTheUpdateWithItsMessage() {
        // A version of "2" makes Splash start MainActivity with "update" set to "1", and the
        // update dialog then appears.
        answerSettings("version", "2")
        val main = launchMain()
        assertEquals("1", main.intent.getStringExtra("update"))
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("New Update Available,Do You want to update?", shadowOf(dialog).message)

        // The neutral button opens the app's own store page.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        assertEquals("market://details?id=" + main.packageName, shadowOf(main).nextStartedActivity.dataString)
    }

    @Test
    fun anotherPublishedAppShowsLatestUpdateOpeningItsStorePage() {
        // A package name in Publish makes the dialog open that package's store page instead.
        answerSettings("Publish", "com.example.newapp")
        val main = launchMain()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Latest Update", shadowOf(dialog).title)

        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        assertEquals("market://details?id=com.example.newapp", shadowOf(main).nextStartedActivity.dataString)
    }

    @Test
    fun aNonNumericVersionStartsNothingAndAdsTurnOnOnlyForOne() {
        val preferences = RuntimeEnvironment.getApplication().getSharedPreferences("ads", 0)
        // A version that is not numeric: Splash still stores the "key" preference but starts no
        // activity. Waiting on "key" makes sure the settings reply was handled.
        answerSettings("version", "v2")
        val splash = Robolectric.buildActivity(Splash::class.java).setup().get()
        waitFor { preferences.getString("key", null) }
        assertNull(shadowOf(splash).nextStartedActivity)

        // Only the value "1" stores true; "true" stores false.
        answerSettings("ads", "1")
        launchMain()
        assertTrue(preferences.getBoolean("ads", false))
        answerSettings("ads", "true")
        launchMain()
        assertEquals(false, preferences.getBoolean("ads", true))
    }

    @Test
    fun startAsksForStorageKeepsAllNavigationLabelsAndRegistersForPush() {
        val main = launchMain()
        // Start asks for write access to external storage, which the downloads folder needs.
        assertTrue(shadowOf(main).lastRequestedPermission.requestedPermissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE))
        assertNotNull(main.supportFragmentManager.findFragmentById(R.id.container))

        // Every item of the bottom bar must show visible, non-blank text, so no label is hidden by
        // shifting mode.
        val menuView = main.findViewById<ViewGroup>(R.id.navigation).getChildAt(0) as BottomNavigationMenuView
        for (i in 0 until menuView.childCount) {
            val labels = menuView.getChildAt(i) as ViewGroup
            assertTrue(texts(labels).isNotEmpty())
        }

        val service = shadowOf(main).nextStartedService
        assertEquals(RegistrationIntentService::class.java.name, service.component!!.className)
        // Runs the started service's work directly, so the token lands in the "gcm" preferences.
        Robolectric.buildIntentService(RegistrationIntentService::class.java, service).create().get().onHandleIntent(service)
        assertNotNull(main.getSharedPreferences("gcm", 0).getString("token", null))
    }

    @Test
    fun searchOpensTheMatchingRecordsAndSearchesAgainThere() {
        val main = launchMain()
        search(main.findViewById(R.id.search_view), "zzz")
        // A query that matches nothing only gives a toast.
        assertEquals("No Data Found", waitFor { ShadowToast.getTextOfLatestToast() })

        search(main.findViewById(R.id.search_view), "Sad Song")
        val intent = waitFor { shadowOf(main).nextStartedActivity }
        assertEquals(MainSearchVideo::class.java.name, intent.component!!.className)
        // The query is passed on in lower case.
        assertEquals("sad song", intent.getStringExtra("search"))

        val results = Robolectric.buildActivity(MainSearchVideo::class.java, intent).setup().get()
        val list = results.findViewById<RecyclerView>(R.id.recyclerView)
        // Both records whose titles contain "sad song" are listed.
        assertEquals(listOf("Rainy Night Sad Song", "Farewell Sad Song"), waitFor { titles(list).takeIf { it.isNotEmpty() } })

        // Searching on the results screen reloads the same list in place; the next search, with no
        // match, gives a different toast text.
        search(results.findViewById(R.id.search_view), "evening")
        assertEquals(listOf("Evening Title Song"), waitFor { titles(list).takeIf { it.size == 1 } })
        search(results.findViewById(R.id.search_view), "zzz")
        assertEquals("Somthing Went Wrong", waitFor { ShadowToast.getTextOfLatestToast()?.takeIf { it == "Somthing Went Wrong" } })
    }

    @Test
    fun backShowsTheExitDialogAndTheToast() {
        val main = launchMain()
        // A single back press shows the exit dialog and the toast together.
        main.onBackPressed()
        val content = ShadowDialog.getLatestDialog().findViewById<ViewGroup>(android.R.id.content)
        assertEquals(listOf("Yes", "Rate Us", "Exit"), buttons(content).map { it.text.toString() })
        assertEquals(main.getString(R.string.press_back_again_to_exit), ShadowToast.getTextOfLatestToast())

        // The second button, "Rate Us", opens the store page.
        buttons(content)[1].performClick()
        assertEquals("market://details?id=" + main.packageName, shadowOf(main).nextStartedActivity.dataString)
    }

    /**
     * Collects buttons depth-first, in layout order, so indexes follow the dialog's layout.
     */
    private fun buttons(view: View): List<Button> = when (view) {
        is Button -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { buttons(view.getChildAt(it)) }
        else -> emptyList()
    }
}
