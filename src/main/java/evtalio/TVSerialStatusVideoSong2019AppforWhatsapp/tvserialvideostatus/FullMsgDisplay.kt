/*
 * Shows one status message passed in the launching intent and lets the user share it or copy it to
 * the clipboard. A banner ad loads only when the private "ads" preference holds true. Both button
 * handlers read MainMsg, which onCreate fills before setting them up.
 */
package evtalio.TVSerialStatusVideoSong2019AppforWhatsapp.tvserialvideostatus

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.github.johnpersano.supertoasts.library.SuperActivityToast
import com.github.johnpersano.supertoasts.library.utils.PaletteUtils
import com.google.android.gms.ads.AdRequest
import kotlinx.android.synthetic.main.activity_full_msg_display.*

class FullMsgDisplay : AppCompatActivity() {

    var MainMsg = " "
    lateinit var sharedads: SharedPreferences
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_full_msg_display)
        sharedads = getSharedPreferences("ads", Context.MODE_PRIVATE)

        // Defaults to false, so no ad loads until some other code stores true under this key.
        val checkads = sharedads.getBoolean("ads", false)
        if (checkads){
            val adRequest = AdRequest.Builder().build()
            adView.loadAd(adRequest)
        }

        // The launching intent must carry a "msg" extra; without one the !! throws and the
        // activity fails to start.
        MainMsg  = intent.getStringExtra("msg")!!
        main_full_test.text = MainMsg

        sharetext.setOnClickListener{
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "text/*"
            intent.putExtra(Intent.EXTRA_SUBJECT, "Dp Status")
            intent.putExtra(Intent.EXTRA_TEXT, MainMsg)
            // A chooser lists the apps that accept the text, with "via" as its title.
            startActivity(Intent.createChooser(intent, "via"))
        }
        copytext.setOnClickListener{
            val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText("status",MainMsg )
            clipboard.primaryClip = clip
            // Confirms the copy through the toast helper below.
            ToastSuccess("Status Copy to Clipboard")
        }
    }

    override fun onBackPressed() {
        this.finish()
    }

    fun ToastSuccess(str: String){
        // Builds a SuperActivityToast with a duration of 2750; the frame, colour and animation
        // values are passed through as given.
        SuperActivityToast.create(this).setText(str).setDuration(2750)
            .setFrame(1).setColor(PaletteUtils.getSolidColor("4CAF50"))
            .setAnimations(4).show()
    }
}
