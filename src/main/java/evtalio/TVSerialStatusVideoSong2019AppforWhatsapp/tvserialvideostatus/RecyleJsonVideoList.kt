/*
 * Binds a JSON array of rows to video list items, where each row is itself an array holding video
 * id, title, start and end at indexes 0 to 3. For each row it loads a YouTube thumbnail with
 * Glide, shows or hides a banner ad, and wires a tap that opens MainVideoView. Taps are counted
 * across all rows so the shared interstitial shows on every second tap when the "ads" preference
 * is true. onCreateViewHolder stores the parent context, and onBindViewHolder depends on that
 * context.
 */
package evtalio.TVSerialStatusVideoSong2019AppforWhatsapp.tvserialvideostatus

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView

import com.bumptech.glide.Glide
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.formats.NativeAd
import com.google.android.gms.ads.formats.NativeAppInstallAd
import com.google.android.gms.ads.formats.NativeAppInstallAdView

import org.jetbrains.anko.toast
import org.json.JSONArray
import org.json.JSONException

class RecyleJsonVideoList(var name: JSONArray, var ads: InterstitialAd) : RecyclerView.Adapter<RecyleJsonVideoList.ViewHolder>() {
    /**
     * Counts taps across every row for the whole adapter, not per row.
     */
    var click_event: Int = 0
    lateinit var sharedads: SharedPreferences
    var checkads: Boolean = false
    lateinit var adsview:NativeAppInstallAd
    val adRequest= AdRequest.Builder().build()
    /**
     * Set in onCreateViewHolder; binding before that throws, and the generic catch cannot toast
     * either.
     */
    lateinit var context1: Context
    var lastPosition=0
    override fun getItemCount(): Int {
        return name.length()
    }
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        try
        {
            // Reassigned on each bind; after the interstitial closes it requests a new ad so the
            // next show has one loaded.
            ads.adListener=object : AdListener(){
                override fun onAdClosed() {
                    val adRequest=AdRequest.Builder().build()
                    ads.loadAd(adRequest)
                }
            }
            sharedads = context1.getSharedPreferences("ads", Context.MODE_PRIVATE)
            // Read again on every bind; a missing key yields false, which keeps banners and
            // interstitials off.
            checkads = sharedads.getBoolean("ads",false)

            // every 8th row shows a banner when ads are enabled
            if (((position+1)%8==0) && checkads)
            {
                // Positions are zero-based, so position 7 gives (7+1)%8 == 0 and the eighth,
                // sixteenth, and so on rows get the banner.
                holder.mAdView.visibility=View.VISIBLE
                holder.mAdView.loadAd(adRequest)
            }
            else
            {
                // Hiding here matters because a recycled holder may still show a banner from an
                // earlier position.
                holder.mAdView.visibility= View.GONE
                holder.ad_frame.visibility= View.GONE
            }


            holder.txtSubCat.visibility = View.GONE
            lastPosition = position
            holder.titlemain.text = name.getJSONArray(position).getString(1)
            // Index 0 is the video id and index 1 is the title.
            val videoId=name.getJSONArray(position).getString(0)
            val url="https://img.youtube.com/vi/"+videoId+"/hqdefault.jpg"
            Glide.with(context1).load(url).into(holder.imagethum)
            holder.main_image.setOnClickListener(object : View.OnClickListener {
                override fun onClick(it: View) {
                  val intent=Intent(context1,MainVideoView::class.java)
                    intent.putExtra("videoid",videoId)
                    intent.putExtra("catrgory_id",name.getJSONArray(position).getString(1))
                    intent.putExtra("Title",name.getJSONArray(position).getString(1))
                    // Start and end are passed as strings from indexes 2 and 3.
                    intent.putExtra("start",name.getJSONArray(position).getString(2))
                    intent.putExtra("endt",name.getJSONArray(position).getString(3))
                    context1.startActivity(intent)
                    // The first tap makes it 1, so no ad shows; the second makes it 2, so the
                    // interstitial shows if ads are enabled.
                    click_event++
                    if(click_event%2==0 && checkads)
                    {
                        ads.show()
                        val adRequest= AdRequest.Builder().build()
                        // A new load starts right after showing, since an interstitial can only be
                        // shown once per load.
                        ads.loadAd(adRequest)
                    }

                }
            })
        } catch (e: JSONException) {
            // Any failure during binding, such as a row lacking an index, only shows a toast, and
            // the holder keeps whatever it displayed before.
            context1.toast("Error while Requesting")
        }catch (e: NullPointerException)
        {
            context1.toast("Error while Requesting")
        }
        catch (e: java.lang.IllegalArgumentException)
        {
            context1.toast("Error while Requesting")
        }
        catch (e: Exception)
        {
            context1.toast("Error while Requesting")
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view=LayoutInflater.from(parent.context)
                .inflate(R.layout.item_videoinfo, parent, false)
        context1=parent.context
        return ViewHolder(view)

    }

    /**
     * Inflates the ad_unified layout, fills its headline, stars, body, first image and
     * call-to-action from the app-install ad, registers the ad with the view, and appends the
     * result to parent.
     */
    fun displayAppInstallAd(parent: ViewGroup, ad: NativeAppInstallAd) {

        val inflater = parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val adView = inflater.inflate(R.layout.ad_unified, parent, false) as NativeAppInstallAdView
        // The icon is optional, so the icon view stays as inflated when the ad has none.
        if (ad.icon != null) {
            adView.findViewById<ImageView>(R.id.ad_app_icon).setImageDrawable(ad.icon.drawable)
        }
        val textView = adView.findViewById<TextView>(R.id.ad_headline)
        textView.text = ad.headline
        adView.headlineView = textView

        val stars=adView.findViewById<RatingBar>(R.id.ad_stars)
        // An ad may carry no star rating; the stars then stay empty.
        ad.starRating?.let { stars.rating=it.toFloat() }
        adView.findViewById<TextView>(R.id.ad_body).setText(ad.body);

        val mainImageView = adView.findViewById<ImageView>(R.id.ad_image)
        val images: MutableList<NativeAd.Image> = ad.images
        // Only the first image is shown; with an empty list the image view keeps its layout
        // default.
        if (images.size > 0) {
            mainImageView.setImageDrawable(images[0].drawable)
        }



        adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)

        (adView.callToActionView as Button).text = ad.callToAction

        // Called after the asset views are assigned, so registration covers the headline and the
        // call-to-action button.
        adView.setNativeAd(ad)

        parent.addView(adView)
    }
    /**
     * Looks up each child view of item_videoinfo once per holder, so binding does no view
     * searches.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var titlemain: TextView = itemView.findViewById(R.id.txtTitle)
        var imagethum: ImageView = itemView.findViewById(R.id.imdVideo)
        var main_image:LinearLayout=itemView.findViewById(R.id.card_view2)
        var mAdView: AdView =itemView.findViewById(R.id.adView)
        var txtSubCat: TextView = itemView.findViewById(R.id.txtSubCat)
        var ad_frame:FrameLayout=itemView.findViewById(R.id.ad_frame)

    }
}
