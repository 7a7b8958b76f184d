/*
 * Lists saved videos from a JSON array, with a title and a YouTube thumbnail per row, and offers
 * delete on each row. onCreateViewHolder captures the context that onBindViewHolder and
 * confirmDelete use later, so it must run before either. Tapping a row opens MainVideoView; every
 * second tap also shows an interstitial, and every sixth row shows a banner, both only when the
 * "ads" flag is true. Deleting asks for confirmation, then rewrites the "History" or "Likes" key
 * in the "History" preferences file and rebuilds the shown list newest-first.
 */
package evtalio.TVSerialStatusVideoSong2019AppforWhatsapp.tvserialvideostatus

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd

import org.jetbrains.anko.toast
import org.json.JSONArray
import org.json.JSONException

/**
 * name holds the rows in display order, which is the stored order reversed, and confirmDelete
 * replaces it; listKind chooses which stored key a delete edits.
 */
class RecuclerHistory(
    var name: JSONArray,
    var ads: InterstitialAd, var listKind: String) : RecyclerView.Adapter<RecuclerHistory.ViewHolder>() {
    /**
     * Reading context1 before the first onCreateViewHolder throws
     * UninitializedPropertyAccessException.
     */
    lateinit var context1: Context
    /**
     * Counts taps across all rows for the adapter's lifetime, not per row.
     */
    var click_event = 0
    lateinit var HistoryPrefrence: SharedPreferences
    lateinit var sharedads: SharedPreferences
    /**
     * Reread from the "ads" preferences on every bind and defaults to false, so no ads appear
     * until that flag is stored.
     */
    var checkads = false
    /**
     * One request object is reused for every banner load.
     */
    val adRequest: AdRequest = AdRequest.Builder().build()


    /**
     * Caches the views of the singlevideodownload layout; the imgLike view serves as the delete
     * button.
     */
    class ViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        var titlemain: TextView
        var imagethum: ImageView
        var main_image: LinearLayout
        var delete: ImageView
        var mAdView: AdView
        var txtSubCat: TextView


        init {
            titlemain = itemView.findViewById(R.id.txtTitle)
            imagethum = itemView.findViewById(R.id.imdVideo)
            main_image = itemView.findViewById(R.id.card_view2)
            delete = itemView.findViewById(R.id.imgLike)
            mAdView = itemView.findViewById(R.id.adView)
            txtSubCat = itemView.findViewById(R.id.txtSubCat)
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Set on every bind. A delete tap can only come from a bound row, so confirmDelete finds it
        // set.
        HistoryPrefrence = context1.getSharedPreferences("History", Context.MODE_PRIVATE)
        try {
            // Replaced on every bind; once the interstitial is closed, the next one is loaded so a
            // later show() has an ad ready.
            ads.adListener = object : AdListener() {
                override fun onAdClosed() {
                    val adRequest = AdRequest.Builder().build()
                    ads.loadAd(adRequest)
                }
            }
            sharedads = context1.getSharedPreferences("ads", Context.MODE_PRIVATE)
            checkads = sharedads.getBoolean("ads", false)

            // For example, positions 5, 11 and 17 (the 6th, 12th and 18th rows) get a banner when
            // ads are on.
            if ((position + 1) % 6 == 0 && checkads) {
                holder.mAdView.visibility = View.VISIBLE
                holder.mAdView.loadAd(adRequest)
            } else {
                holder.mAdView.visibility = View.GONE
            }

            // The subcategory label is hidden on every row of this list.
            holder.txtSubCat.visibility = View.GONE

            holder.titlemain.text = name.getJSONObject(position).getString("VideoTitle")
            val videoId = name.getJSONObject(position).getString("VideoUrl")


            // The thumbnail URL is built only from the stored video id.
            val url = "https://img.youtube.com/vi/" + videoId + "/hqdefault.jpg"
            Glide.with(context1).load(url).into(holder.imagethum)

            // position is captured when the row is bound; after a delete, notifyDataSetChanged
            // rebinds every row, so the captured positions match the new list.
            holder.main_image.setOnClickListener {
                val intent = Intent(context1, MainVideoView::class.java)
                intent.putExtra("videoid", videoId)
                intent.putExtra("playlistId", "no")
                intent.putExtra("Title", name.getJSONObject(position).getString("VideoTitle"))

                context1.startActivity(intent)
                // With click_event at 0, the first tap makes it 1 and shows no ad; the second
                // makes it 2 and shows one.
                click_event++
                if (click_event % 2 == 0 && checkads) {

                    ads.show()
                    val adRequest = AdRequest.Builder().build()
                    ads.loadAd(adRequest)

                }
            }
            holder.delete.setOnClickListener {
                confirmDelete(listKind, position)
            }


        } catch (e: JSONException) {
            // Every failure while binding ends in the same toast, and the recycled row may keep
            // part of its old content.
            context1.toast("Error while Requesting")
        } catch (e: NullPointerException) {
            context1.toast("Error while Requesting")
        } catch (e: IllegalArgumentException) {
            context1.toast("Error while Requesting")
        } catch (e: Exception) {
            context1.toast("Error while Requesting")
        }

    }




    override fun getItemCount(): Int {
        return name.length()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.singlevideodownload, parent, false)
        // Stored so that binding and the delete dialog can start activities and read preferences.
        context1 = parent.context
        return ViewHolder(v)
    }

    /**
     * position is the displayed index, and is converted to the stored index inside the dialog
     * handler.
     */
    fun confirmDelete(listKind: String, position: Int) {

        val dialogClickListener = DialogInterface.OnClickListener { dialog, which ->

            when (which) {

                DialogInterface.BUTTON_POSITIVE -> {
                    // Only "history" edits the History key; any other value of listKind edits Likes.
                    if (listKind == "history") {
                        val MainJSon =
                            JSONArray(HistoryPrefrence.getString("History", "[{'no':'no'}]"))
                        val MainJSon1 = JSONArray()
                        name = JSONArray()
                        // the shown list is the stored one in reverse order
                        val storedIndex = MainJSon.length() - 1 - position
                        for (i in 0 until MainJSon.length()) {
                            if (i != storedIndex) {
                                MainJSon1.put(MainJSon.getJSONObject(i))
                            }
                        }
                        // Walking the kept entries backwards keeps the shown list newest-first
                        // without rereading storage.
                        var keptIndex = MainJSon1.length() - 1
                        for (y in 0 until MainJSon1.length()) {
                            name.put(MainJSon1.getJSONObject(keptIndex))
                            keptIndex--
                        }
                        // When the last entry is removed, the placeholder is written back instead
                        // of an empty array, while name stays empty so the list shows no rows.
                        if (MainJSon1.length() > 0) {
                            val editor = HistoryPrefrence.edit()
                            editor.putString("History", MainJSon1.toString())
                            // commit writes synchronously, so storage is updated before the list
                            // redraws.
                            editor.commit()

                            notifyDataSetChanged()
                        } else {
                            val editor = HistoryPrefrence.edit()
                            editor.putString("History", "[{'no':'no'}]")
                            editor.commit()

                            notifyDataSetChanged()

                        }
                    } else {

                        // The same steps as above, but on the "Likes" key, which is also kept in
                        // the "History" preferences file.
                        val MainJSon =
                            JSONArray(HistoryPrefrence.getString("Likes", "[{'no':'no'}]"))
                        val MainJSon1 = JSONArray()
                        name = JSONArray()
                        val storedIndex = MainJSon.length() - 1 - position
                        for (i in 0 until MainJSon.length()) {
                            if (i != storedIndex) {
                                MainJSon1.put(MainJSon.getJSONObject(i))
                            }
                        }
                        var keptIndex = MainJSon1.length() - 1
                        for (y in 0 until MainJSon1.length()) {
                            name.put(MainJSon1.getJSONObject(keptIndex))
                            keptIndex--
                        }
                        if (MainJSon1.length() > 0) {
                            val editor = HistoryPrefrence.edit()
                            editor.putString("Likes", MainJSon1.toString())
                            editor.commit()

                            notifyDataSetChanged()
                        } else {
                            val editor = HistoryPrefrence.edit()
                            editor.putString("Likes", "[{'no':'no'}]")
                            editor.commit()

                            notifyDataSetChanged()
                        }
                    }

                }
                // Choosing "No" changes nothing, and the dialog simply closes.
                DialogInterface.BUTTON_NEGATIVE -> {

                }
            }
        }

        // Built on context1, so it can only open after a view holder has been created.
        val builder = AlertDialog.Builder(context1, R.style.MyAlertDialogTheme)
        builder.setMessage("Are you sure?").setPositiveButton("Yes", dialogClickListener)
            .setNegativeButton("No", dialogClickListener).show()


    }
}
