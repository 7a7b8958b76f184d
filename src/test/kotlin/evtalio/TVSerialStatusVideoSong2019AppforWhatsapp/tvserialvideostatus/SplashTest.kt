package evtalio.TVSerialStatusVideoSong2019AppforWhatsapp.tvserialvideostatus

import android.content.Context
import android.net.ConnectivityManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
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
class SplashTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = startSheets()

    @Test
    fun launchStoresTheSettingsAndOpensMainActivity() {
        val splash = Robolectric.buildActivity(Splash::class.java).setup().get()
        // Splash starts MainActivity only after its request returns, so this polls the looper
        // until an activity is started.
        val started = waitFor { shadowOf(splash).nextStartedActivity }

        assertEquals(MainActivity::class.java.name, started.component!!.className)
        assertEquals("0", started.getStringExtra("update"))
        assertTrue(splash.isFinishing)
        val ads = context.getSharedPreferences("ads", 0)
        // Each default is the opposite of the expected value, so a key Splash never wrote fails
        // the assert instead of passing on its default.
        assertEquals(false, ads.getBoolean("ads", true))
        assertEquals(true, ads.getBoolean("Publish", false))
        assertEquals(context.packageName, ads.getString("NewApp", null))
        assertEquals("sample-key", ads.getString("key", null))
        val list = context.getSharedPreferences("list", 0).getString("list", null)!!
        // The stored "list" is a JSON object whose "Sheet1" array holds the category rows of the
        // settings sheet.
        assertEquals("title-songs", org.json.JSONObject(list).getJSONArray("Sheet1").getJSONObject(0).getString("video_sheetid"))
    }

    @Test
    fun withoutNetworkTheSplashStaysWithItsToast() {
        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network, Splash sees no connection and must stop before making its
        // request.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val splash = Robolectric.buildActivity(Splash::class.java).setup().get()
        // Waits only for the toast to appear. The asserts below then check that nothing was
        // started or stored.
        waitFor { ShadowToast.getTextOfLatestToast() }

        assertEquals("Check Your Network Connection", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(splash).nextStartedActivity)
        assertNull(context.getSharedPreferences("list", 0).getString("list", null))
    }
}
