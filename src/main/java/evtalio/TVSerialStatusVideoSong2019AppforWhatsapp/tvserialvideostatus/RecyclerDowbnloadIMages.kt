/*
 * Shows a list of image files in a RecyclerView, one row each, with the image loaded by Glide.
 * Each row also gets a delete button that asks for confirmation and a share button that sends the
 * file through a chooser. A banner ad appears on every eighth row, but only while the "ads" shared
 * preference is true. onCreateViewHolder stores the context that binding later uses for Glide, the
 * preferences, the dialogs and the toasts.
 */
package evtalio.TVSerialStatusVideoSong2019AppforWhatsapp.tvserialvideostatus

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd

import java.io.File

import org.jetbrains.anko.toast

class RecyclerDowbnloadIMages(var name: ArrayList<File>) : RecyclerView.Adapter<RecyclerDowbnloadIMages.ViewHolder>() {

    /**
     * Assigned in onCreateViewHolder, which RecyclerView always calls before any onBindViewHolder
     * that reads this.
     */
    lateinit var context1: Context

    var checkads:Boolean = false
    var mInterstitialAd: InterstitialAd? = null
    lateinit var sharedads:SharedPreferences
    /**
     * Built once and reused for every banner load.
     */
    val adRequest = AdRequest.Builder().build()

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        Glide.with(context1).load("${name[position]}").into(holder.video)
        // Reread on every bind, so a changed "ads" flag applies to rows bound afterwards; a
        // missing key counts as false.
        sharedads = context1.getSharedPreferences("ads",Context.MODE_PRIVATE)
        checkads = sharedads.getBoolean("ads",false)
        // Show a banner ad on every eighth item when ads are enabled
        if((position+1)% 8 ==0 &&  checkads){

            // For example, position 7 gives (7+1)%8 == 0 and shows a banner, while position 6 does
            // not.
            holder.mAdView.visibility = View.VISIBLE
            holder.mAdView.loadAd(adRequest)


        }
        else{
            // Holders are recycled, so hiding is needed to clear a banner left from an earlier
            // row.
            holder.mAdView.visibility = View.GONE
        }


        holder.delete.setOnClickListener {
            val dialogClickListener = DialogInterface.OnClickListener { dialog, which ->
                when (which) {
                    // Only "Yes" acts; "No" uses the same listener, but nothing matches it, so the
                    // dialog just closes.
                    DialogInterface.BUTTON_POSITIVE -> {

                        // The file is removed from storage first, then from the list;
                        // notifyDataSetChanged rebinds every row so listeners capture the shifted
                        // positions.
                        name[position].delete()
                        name.removeAt(position)
                        notifyDataSetChanged()
                        context1.toast("Video Deleted")
                    }

                }


            }

            val builder = AlertDialog.Builder(context1,R.style.MyAlertDialogTheme)
            builder.setMessage("Are you sure?").setPositiveButton("Yes", dialogClickListener)
                .setNegativeButton("No", dialogClickListener).show()

            
        }


        holder.imageshare_share.setOnClickListener {
            // Gives a file Uri for the item at the position captured when this row was bound.
            val bmpUri = Uri.fromFile(name[position])
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "image/*"
            intent.putExtra(Intent.EXTRA_TEXT, "Share from  https://play.google.com/store/apps/details?id=com.example.statusapp")
            intent.putExtra(Intent.EXTRA_STREAM, bmpUri)
            context1.startActivity(Intent.createChooser(intent, "Share via"))
        }

    }

    override fun getItemCount(): Int {
        return name.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.downloadlist_images, parent, false)
        context1 = parent.context
        return ViewHolder(itemView)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        var video:ImageView = itemView.findViewById(R.id.video)
        var title:TextView = itemView.findViewById(R.id.videotitle)
        /**
         * The delete button is the view with id whatsapp_share.
         */
        var delete :ImageView = itemView.findViewById(R.id.whatsapp_share)
        var mAdView: AdView = itemView.findViewById(R.id.adView)
        var imageshare_share:ImageView = itemView.findViewById(R.id.imageshare_share)


    }
}
