/*
 * Tests the status-text tab that the action_favourite bottom item opens. A tap opens
 * FullMsgDisplay, which copies and shares the text, and a pull re-reads the list's sheet. A
 * category with an empty text_sheetid gets no tab. Separate tests drive RecycleList directly: one
 * checks where its banners fall and how often it shows an interstitial, another checks install ads
 * without a star rating in all three adapters.
 */
package evtalio.TVSerialStatusVideoSong2019AppforWhatsapp.tvserialvideostatus

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.support.design.widget.BottomNavigationView
import android.support.v4.view.ViewPager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.formats.NativeAd
import com.google.android.gms.ads.formats.NativeAppInstallAd
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import sheetserver.SheetServer

@RunWith(RobolectricTestRunner::class)
class StatusTest {

    @Before
    fun setUp() = startSheets()

    /** The texts of the status rows a list shows. */
    private fun statusTexts(list: RecyclerView) = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.minatext).text.toString() }

    @Test
    fun statusTabListsTheTextsAndATapOpensCopiesAndSharesOne() {
        val main = launchMain()
        // In this app, the bottom item named action_favourite is the one that shows the status
        // texts.
        main.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.action_favourite
        val list = shownList(main)
        val shown = statusTexts(list)
        // Compared as a set, so the test holds whatever order the list shows the rows in.
        assertEquals(setOf("You are the reason I smile every day.", "Every episode is better with you.", "Love is watching the finale together."), shown.toSet())

        // Tapping a row's main_msg starts an activity whose "msg" extra is that row's text.
        list.getChildAt(0).findViewById<View>(R.id.main_msg).performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(shown[0], intent.getStringExtra("msg"))
        // FullMsgDisplay is built from the very intent the tap started, so it sees the same
        // extras.
        val full = Robolectric.buildActivity(FullMsgDisplay::class.java, intent).setup().get()
        assertEquals(shown[0], full.findViewById<TextView>(R.id.main_full_test).text.toString())
        full.findViewById<View>(R.id.copytext).performClick()
        val clipboard = full.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(shown[0], clipboard.primaryClip!!.getItemAt(0).text.toString())
        full.findViewById<View>(R.id.sharetext).performClick()
        // The share button starts a chooser, and the intent actually sent sits inside it under
        // EXTRA_INTENT.
        val sent = shadowOf(full).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(shown[0], sent.getStringExtra(Intent.EXTRA_TEXT))

        // Answering the list's sheet with one row and then pulling must leave the adapter with
        // exactly that row. waitFor fails after 20 seconds otherwise.
        SheetServer.answers["love-status"] = "[{\"msg\":\"One new status\"}]"
        pullToRefresh(list)
        waitFor { list.adapter!!.itemCount == 1 }
    }

    @Test
    fun aCategoryWithNoTextSheetHasNoTabAndTheNextTabLoadsItsOwnSheet() {
        // With row 0's text_sheetid empty, TabRows drops that category. The only tab left is
        // Friendship, and pager position 0 must load Friendship's own sheet rather than the
        // dropped one.
        answerSettings("text_sheetid", "")
        val main = launchMain()
        main.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.action_favourite
        val list = shownList(main)
        assertEquals(listOf("Friendship"), tabTitles(main.findViewById<ViewPager>(R.id.viewpager)))
        val shown = statusTexts(list)
        assertEquals(setOf("Friends are the family we choose.", "A true friend never skips your story."), shown.toSet())
    }

    /** Counts the interstitials the list asks to show. */
    class CountingInterstitial(context: Context) : InterstitialAd(context) {
        /**
         * Counts calls to show(), which stays a no-op otherwise, so the test can see how often the
         * list asks for an interstitial.
         */
        var shown = 0
        override fun show() {
            shown++
        }
    }

    /**
     * Builds an adapter of eight rows named "status 1" to "status 8" with the "ads" preference set
     * as given. It creates and binds one holder per position, taps rows 0 and 1, and returns the
     * holders with the counting interstitial.
     */
    private fun statusRows(ads: Boolean): Pair<List<RecycleList.ViewHolder>, CountingInterstitial> {
        val activity = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        // Committed before the adapter is created and bound, so the setting is already stored when
        // rows are bound.
        activity.getSharedPreferences("ads", 0).edit().putBoolean("ads", ads).commit()
        val interstitial = CountingInterstitial(activity)
        val adapter = RecycleList(JSONArray((1..8).map { JSONObject().put("msg", "status $it") }), interstitial)
        val parent = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        // Holders are bound by hand rather than laid out, so all eight exist even where the screen
        // would show fewer.
        val holders = (0 until 8).map { position -> adapter.onCreateViewHolder(parent, 0).also { adapter.onBindViewHolder(it, position) } }
        holders[0].main_msg.performClick()
        holders[1].main_msg.performClick()
        return holders to interstitial
    }

    @Test
    fun withAdsEveryEighthRowHasItsBannerAndEverySecondTapTheInterstitial() {
        val (holders, interstitial) = statusRows(ads = true)
        // With ads, position 7 (the eighth row) shows its banner and position 6 does not.
        assertEquals(listOf(View.GONE, View.VISIBLE), listOf(holders[6].mAdView.visibility, holders[7].mAdView.visibility))
        // Two taps, on positions 0 and 1, give one interstitial, that is one for every second tap.
        assertEquals(1, interstitial.shown)

        val (plainHolders, plainInterstitial) = statusRows(ads = false)
        // With ads off, even the eighth row's banner stays hidden and no tap shows an
        // interstitial.
        assertEquals(View.GONE, plainHolders[7].mAdView.visibility)
        assertEquals(0, plainInterstitial.shown)
    }

    @Test
    fun anInstallAdWithNoStarRatingStillShowsInEachList() {
        val activity = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        // An install ad with no icon, no star rating and no images, so each adapter must cope with
        // those assets being null or empty.
        val ad = object : NativeAppInstallAd() {
            override fun getIcon(): NativeAd.Image? = null
            override fun getHeadline() = "An app"
            override fun getStarRating(): Double? = null
            override fun getBody() = "Its body"
            override fun getImages() = mutableListOf<NativeAd.Image>()
            override fun getCallToAction() = "Install"
        }
        val parent = FrameLayout(activity)
        // Each adapter adds its filled ad view to the same parent, so texts() reads the three ads
        // one after another.
        RecycleList(JSONArray(), InterstitialAd(activity)).displayAppInstallAd(parent, ad)
        Recycle_Post(JSONArray(), InterstitialAd(activity)).displayAppInstallAd(parent, ad)
        RecyleJsonVideoList(JSONArray(), InterstitialAd(activity)).displayAppInstallAd(parent, ad)
        // Expects headline, body and call to action three times over, nine texts in all.
        assertEquals(List(3) { listOf("An app", "Its body", "Install") }.flatten(), texts(parent))
    }
}
