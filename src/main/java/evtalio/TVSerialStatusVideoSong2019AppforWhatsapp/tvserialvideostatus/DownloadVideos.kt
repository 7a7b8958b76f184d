/*
 * Shows the downloaded files in a list, newest first, and handles the toolbar menu. onCreate takes
 * the files from SingelFunction().DounloadVideosName(), copies them in reverse into MainFilesLIst
 * and hands that list to RecyclerDowbnloadIMages; with no files it only shows a toast and sets no
 * adapter. Delete-all works on MainFilesLIst and then notifies whatever adapter the RecyclerView
 * holds. Up and back both finish the activity with the same exit transition.
 */
package evtalio.TVSerialStatusVideoSong2019AppforWhatsapp.tvserialvideostatus

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.view.Menu
import android.view.MenuItem
import java.io.File
import kotlinx.android.synthetic.main.activity_download_videos.*
import org.jetbrains.anko.toast

class DownloadVideos : AppCompatActivity() {
    /**
     * Raw list as returned by DounloadVideosName; set in onCreate before anything reads it.
     */
    lateinit var files: ArrayList<File>
    /**
     * Reversed copy that feeds the adapter and the delete-all action; starting empty makes
     * delete-all do nothing when no files were found.
     */
    var MainFilesLIst: ArrayList<File> = ArrayList()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_download_videos)
        overridePendingTransition(R.xml.backanim, R.xml.nathing)
        setSupportActionBar(toolbarTop)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.title = "Downloaded"

        val Mainfunction = SingelFunction()
        files = Mainfunction.DounloadVideosName()
        if (files.isNotEmpty()) {
            // Newest downloads first
            var j = files.size-1
            MainFilesLIst = ArrayList()
            // Walks from the last index down to 0, so files [a, b, c] become [c, b, a].
            while (j >= 0){
                MainFilesLIst.add(files[j])
                j--
            }
            recyclerView.layoutManager = LinearLayoutManager(this)
            recyclerView.adapter = RecyclerDowbnloadIMages(MainFilesLIst)
        } else {
            // No adapter is set on this path, which is why the delete handler uses a safe call on
            // recyclerView.adapter.
            toast("No File Downloaded")
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.muni_history, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                this.finish()
                overridePendingTransition(R.xml.nathing, R.xml.exit)
                true
            }
            R.id.deleteall -> {
                // Shared by both dialog buttons; only the positive button acts, and No just closes
                // the dialog.
                val dialogClickListener = DialogInterface.OnClickListener { dialog, which ->
                    when (which) {
                        DialogInterface.BUTTON_POSITIVE -> {
                            var i = 0
                            // Deletes each listed file from storage before the list itself is
                            // cleared, so the indices stay valid during the loop.
                            while (i < MainFilesLIst.size) {
                                MainFilesLIst[i].delete()
                                i++
                            }
                            MainFilesLIst.removeAll(MainFilesLIst)
                            // Lets the list redraw after the entries are gone; does nothing when
                            // onCreate set no adapter.
                            recyclerView.adapter?.notifyDataSetChanged()
                        }
                    }
                }
                val builder = AlertDialog.Builder(this@DownloadVideos, R.style.MyAlertDialogTheme)
                builder.setMessage("Are you sure?").setPositiveButton("Yes", dialogClickListener)
                    .setNegativeButton("No", dialogClickListener).show()
                true
            }

            R.id.rate -> {
                try {
                    // Tries the store app's market URI first; when no activity handles it, the
                    // catch opens the same listing in a browser.
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)))
                } catch (e: ActivityNotFoundException) {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName")))
                }
                true
            }

            R.id.share -> {
                val shareAppLink = "https://play.google.com/store/apps/details?id=$packageName"
                val sendIntent = Intent()
                sendIntent.action = Intent.ACTION_SEND
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareAppLink)
                sendIntent.type = "text/*"
                startActivity(sendIntent)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onBackPressed() {
        this.finish()
        overridePendingTransition(R.xml.nathing, R.xml.exit)
    }
}
