/*
 * Shows a JSONArray of image posts in a RecyclerView, one card per element, loading each "image"
 * URL with Glide and opening DpImageShare when the image is tapped. At positions where
 * getItemViewType returns 1, the row shows a banner AdView instead, but only if checkads is
 * already true. checkads is refreshed from the "ads" SharedPreferences flag during normal binds,
 * and click_event counts taps across all rows to pace the shared interstitial. displayAppInstallAd
 * is a separate helper that fills a native app-install ad layout and adds it to a given parent.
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

import com.bumptech.glide.Glide
import com.github.johnpersano.supertoasts.library.SuperActivityToast
import com.github.johnpersano.supertoasts.library.utils.PaletteUtils
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.formats.NativeAppInstallAd
import com.google.android.gms.ads.formats.NativeAppInstallAdView

import org.json.JSONArray
import org.json.JSONObject

/**
 * name is read live by getItemCount and onBindViewHolder, so swapping it without a notify call
 * leaves the list showing the old length.
 */
class Recycle_Post(var name: JSONArray, var ads: InterstitialAd):RecyclerView.Adapter<Recycle_Post.ViewHolder>(){

    var position_set: Int = 0
    lateinit var sharedads: SharedPreferences
    var checkads:Boolean = false
    val adRequest = AdRequest.Builder().build()
    var click_event = 0
    lateinit var adsview: NativeAppInstallAd
    lateinit var context1: Context

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {

        val v = LayoutInflater.from(parent!!.getContext()).inflate(R.layout.ads_view, parent, false)
        // context1 is set here and is read by onBindViewHolder and ToastFailure, so a view
        // holder must be created before either runs.
        context1 = parent.getContext()
        return ViewHolder(v)

    }
    override fun getItemCount(): Int {
        return name.length()
    }

    /**
     * An ad row still takes a slot in getItemCount, so the JSON element at that position is hidden
     * rather than shifted down.
     */
    override fun onBindViewHolder(holder: Recycle_Post.ViewHolder?, position: Int) {
        try {
            // every 13th row is an ad slot
            if (getItemViewType(position) == 1 && checkads) {
                holder!!.ads.setVisibility(View.VISIBLE)
                holder.ads.loadAd(adRequest)
                holder.main_image.visibility = View.GONE
            } else {
                holder!!.ad_frame.visibility = View.GONE
                holder.ads.visibility = View.GONE
                holder.main_image.visibility = View.VISIBLE

                // The listener is replaced on every normal bind; reloading in onAdClosed keeps a
                // fresh interstitial ready for the next show.
                ads.adListener = object : AdListener() {
                    override fun onAdClosed() {
                        val adRequest = AdRequest.Builder().build()
                        ads.loadAd(adRequest)
                    }

                }
                // The flag is read after the ad-row check, so an ad row uses the value from an
                // earlier bind; before any normal bind it is false and the slot shows as a post.
                sharedads = context1.getSharedPreferences("ads", Context.MODE_PRIVATE)
                checkads = sharedads.getBoolean("ads", false)
            // A missing index, a non-object element or a missing "image" key throws here and ends
            // in the outer catch's toast.
            val json_post:JSONObject = name.getJSONObject(position)
            val url = json_post.getString("image")
            Glide.with(context1).load(url).into(holder.image);
            // json_post and url are captured per bind, so a recycled holder gets a new listener
            // for its current item.
            holder.image.setOnClickListener {
                try {
                    var intent = Intent(context1, DpImageShare::class.java)
                    intent.putExtra("imagethum", url)
                    intent.putExtra("image", json_post.getString("image"))
                    context1.startActivity(intent)
                    click_event++
                    // show the interstitial on every second click
                    if (click_event % 2 == 0) {
                        if(checkads){
                            ads.show()
                            // Reloading right after show() means the interstitial is only ready
                            // again once this request completes.
                            val adRequest = AdRequest.Builder().build()
                            ads.loadAd(adRequest)
                        }
                    }
                } catch (e: Exception) {
                    // This catch covers failures inside the tap, such as startActivity or
                    // getString throwing.
                    ToastFailure("Sorry Problem On Server, Try Again After One Minute")
                }
                } } } catch (e: Exception) {
                    ToastFailure("Sorry Problem On Server, Try Again After One Minute")
                }
    }

    override fun getItemViewType(position: Int): Int {
        // Positions start at 0, so position 12 gives 13 % 13 = 0 and becomes an ad slot, as do 25
        // and 38.
        return if ((position+1) % 13 == 0)
            1
        else
            0
    }
    /**
     * All four views are looked up on construction, so the ads_view layout must contain every id
     * or findViewById returns null into a non-null field.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {


        var image        : ImageView  = itemView.findViewById(R.id.mainlini)
        var main_image   : CardView       = itemView.findViewById(R.id.main_image)
        var ads          : AdView          = itemView.findViewById(R.id.adView)
        var ad_frame     : FrameLayout = itemView.findViewById<FrameLayout>(R.id.ad_frame)

    }
    fun ToastFailure(str:String){
        SuperActivityToast.create(context1)
                .setText(str)
                .setDuration(2750)
                .setFrame(2)
                .setColor(PaletteUtils.getSolidColor("F44336"))
                .setAnimations(4).show()

    }

    /**
     * The layout is inflated with attachToRoot false and then added explicitly, so a second call
     * adds a second ad view.
     */
    fun displayAppInstallAd(parent: ViewGroup, ad: NativeAppInstallAd) {
        val inflater = parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val adView = inflater.inflate(R.layout.ad_unified, parent, false) as NativeAppInstallAdView

        if (ad.icon != null) {
            adView.findViewById<ImageView>(R.id.ad_app_icon).setImageDrawable(
                    ad.icon.drawable)
        }

        val headlineView = adView.findViewById<TextView>(R.id.ad_headline)
        headlineView.text = ad.headline
        // Assigning headlineView and callToActionView before setNativeAd registers them with the
        // SDK as ad click targets.
        adView.headlineView = headlineView


        val stars = adView.findViewById<RatingBar>(R.id.ad_stars)
        // An ad may carry no star rating; the stars then stay empty.
        ad.starRating?.let { stars.rating = it.toFloat() }

        val body = adView.findViewById<TextView>(R.id.ad_body)
        body.text = ad.body

        val imageView = adView.findViewById<ImageView>(R.id.ad_image)

         val images = ad.images

        // Only the first image is shown; with none, the ImageView keeps whatever the layout sets.
        if (images.size > 0) {
            imageView.setImageDrawable(
                    images[0].drawable)
        }


        // Assign native ad object to the native view.
        adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)
        (adView.callToActionView as Button).text = ad.callToAction
        adView.setNativeAd(ad)
        parent.addView(adView)
    }
}
