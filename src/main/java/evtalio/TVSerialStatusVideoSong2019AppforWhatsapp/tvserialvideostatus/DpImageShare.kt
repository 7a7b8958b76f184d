/*
 * Shows the picture from the "imagethum" extra, then acts on the "image" URL in two ways. Download
 * fetches that URL through a one-request Volley queue and writes the bytes into the downloads
 * folder. Share sends the same URL through a chooser.
 */
package evtalio.TVSerialStatusVideoSong2019AppforWhatsapp.tvserialvideostatus

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.app.AppCompatActivity

import com.android.volley.NetworkResponse
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.HttpHeaderParser
import com.bumptech.glide.Glide

import java.io.File
import java.io.IOException

import kotlinx.android.synthetic.main.activity_dp_image_share.*
import org.jetbrains.anko.toast

/**
 * Shows one picture, saves it into the downloads folder and shares it.
 */
class DpImageShare : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dp_image_share)
        // The !! throws at start when the "image" extra is absent, before either button is wired;
        // both buttons then reuse this one value.
        val image = intent.getStringExtra("image")!!
        Glide.with(this).load(intent.getStringExtra("imagethum")).into(dpimage)

        download.setOnClickListener { DownloadImage(image) }
        shareimage.setOnClickListener {
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "image/*"
            // The stream is the remote URL parsed as a Uri, not a saved file, so sharing works
            // whether or not a download has happened.
            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(image))
            startActivity(Intent.createChooser(intent, "Share via"))
        }
    }

    fun DownloadImage(image: String) {
        val request = object : Request<ByteArray>(Method.GET, image, Response.ErrorListener { error ->
            toast("Download Failed")
        }) {
            // The response body is passed on as raw bytes with no decoding, so the file holds
            // exactly what the server sent.
            override fun parseNetworkResponse(response: NetworkResponse): Response<ByteArray> =
                Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response))

            override fun deliverResponse(response: ByteArray) {
                try {
                    // Each save gets a fresh name from the current milliseconds, so repeat
                    // downloads never overwrite each other; a write error gives the same toast as
                    // a network error.
                    File(SingelFunction().DownloadFolder(), "IMG_" + System.currentTimeMillis() + ".jpg").writeBytes(response)
                    toast("Image Downloaded")
                } catch (e: IOException) {
                    toast("Download Failed")
                }
            }
        }
        // The request is not cached, so each tap downloads again.
        request.setShouldCache(false)
        SingelFunction().OneRequestQueue(this).add(request)
    }
}
