/*
 * Shows each message of a JSON array as a card in a RecyclerView, with banner and interstitial ads
 * placed between rows. onCreateViewHolder inflates the row and stores the parent's context;
 * onBindViewHolder then uses that context for preferences, toasts and starting the full-message
 * screen, so creation must come before binding. The "ads" boolean in the "ads" preferences
 * controls every ad. The one interstitial passed in is shared by all rows, and displayAppInstallAd
 * separately fills a native app-install ad layout.
 */
package evtalio.TVSerialStatusVideoSong2019AppforWhatsapp.tvserialvideostatus

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.support.v7.widget.CardView
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.formats.NativeAppInstallAd
import com.google.android.gms.ads.formats.NativeAppInstallAdView

import org.jetbrains.anko.toast
import org.json.JSONArray
import org.json.JSONException

/**
 * Each element of name must be an object with a "msg" string.
 */
class RecycleList(var name: JSONArray, var ads: InterstitialAd) : RecyclerView.Adapter<RecycleList.ViewHolder>() {
    val adRequest = AdRequest.Builder().build()
    lateinit var adsview: NativeAppInstallAd
    lateinit var context1: Context
    lateinit var sharedads: SharedPreferences
    var checkads: Boolean = false
    /**
     * Counts taps across all rows of this adapter, not per row, so the interstitial cadence
     * carries over between cards.
     */
    var click_event = 0

    override fun getItemCount(): Int {
        // Ads take no rows of their own; banners appear inside ordinary message rows.
        return name.length()
    }

 override fun onBindViewHolder(holder: RecycleList.ViewHolder, position: Int) {
        try {

            // Once the interstitial is closed, a new load starts so the next show has an ad ready.
            ads.setAdListener(object : AdListener() {
                override fun onAdClosed() {
                    val adRequest = AdRequest.Builder().addTestDevice(context1.getString(R.string.interstial_ads)).build()
                    ads.loadAd(adRequest)
                }
            })

            sharedads = context1.getSharedPreferences("ads", Context.MODE_PRIVATE)
            // Read again on every bind and false by default, so no ad appears until the preference
            // is set to true.
            checkads=sharedads.getBoolean("ads",false)
            // With position 7, (7+1) % 8 is 0, so rows 7, 15, 23 and so on carry a banner.
            if ((position+1) % 8 == 0 && checkads) {

                holder.mAdView.visibility = View.VISIBLE
                holder.mAdView.loadAd(adRequest)

            } else {
                // Both views are hidden here because holders are recycled, and one that showed a
                // banner earlier must not keep it.
                holder.ad_frame.visibility = View.GONE
                holder.mAdView.visibility = View.GONE
            }

            // The patterns are the two-character text backslash-n and backslash-r, not real line
            // breaks.
            val msg: String = name.getJSONObject(position).getString("msg").replace("\\n", "")
                    .replace("\\r", "")

            holder.textmain.text = msg
            holder.main_msg.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    var i = Intent(context1, FullMsgDisplay::class.java)
                    i.putExtra("msg", msg)
                    context1.startActivity(i)
                    // The first tap makes the count 1 and shows no ad; the second makes it 2 and
                    // shows the interstitial, then reloads it.
                    click_event++
                    if(click_event%2==0 && checkads) {
                        ads.show()
                        val adRequest = AdRequest.Builder().addTestDevice(context1.getString(R.string.interstial_ads)).build()
                        ads.loadAd(adRequest)
                    }
                }
            })
        }catch (e: JSONException) {
            // Any failure while binding ends in the same toast, and the row may be left only
            // partly filled.
            context1.toast("Error while Requesting")
        } catch (e: NullPointerException) {
            context1.toast("Error while Requesting")
        } catch (e: IllegalArgumentException) {
            context1.toast("Error while Requesting")
        }catch (e: Exception) {
            context1.toast("Error while Requesting")
        }

 }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecycleList.ViewHolder {
        val v = LayoutInflater.from(parent.context)
        val view = v.inflate(R.layout.singletext, parent, false)// single text...xml
        // Kept for onBindViewHolder and its click listeners, which have no other context.
        context1 = parent.context

        return RecycleList.ViewHolder(view)
    }

    /**
     * Fills the ad_unified layout from the ad and adds it to parent as its last child.
     */
    fun displayAppInstallAd(parent: ViewGroup, ad: NativeAppInstallAd) {
        val inflater = parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val adView = inflater.inflate(R.layout.ad_unified, parent, false) as NativeAppInstallAdView

        // Display the app icon.
        if (ad.icon != null) {
            adView.findViewById<ImageView>(R.id.ad_app_icon).setImageDrawable(ad.icon.drawable)
        }

        val headlineView = adView.findViewById<TextView>(R.id.ad_headline)
        headlineView.setText(ad.headline)
        adView.setHeadlineView(headlineView)
        val stars = adView.findViewById<RatingBar>(R.id.ad_stars)
        // An ad may carry no star rating; the stars then stay empty.
        ad.starRating?.let { stars.setRating(it.toFloat()) }
        val body = adView.findViewById<TextView>(R.id.ad_body)
        body.setText(ad.body)

        val mainImageView = adView.findViewById<ImageView>(R.id.ad_image)

        // Show the first image of the ad, if any.
        val images = ad.images

        // With no images, the image view keeps whatever the layout gave it.
        if (images.size > 0) {
            mainImageView.setImageDrawable(images[0].drawable)
        }
        adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)
        (adView.callToActionView as Button).text = ad.callToAction

        // Called after every asset view is filled, so the ad is tied to a complete view.
        adView.setNativeAd(ad)

        parent.addView(adView)
    }

    /**
     * Every id looked up here must exist in the singletext layout, since each field is non-null.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var textmain: TextView = itemView.findViewById(R.id.minatext)
        var main_msg: CardView = itemView.findViewById(R.id.main_msg)
        var mAdView: AdView =itemView.findViewById(R.id.adView)
        var ad_frame: FrameLayout =itemView.findViewById(R.id.ad_frame)
    }
}
