/*
 * Shows a tabbed pager of video categories built from the JSON list cached under the "list"
 * preference key. onCreateView parses the "Sheet1" array in that cached string. For each entry
 * with a non-empty video_sheetid, it adds a VideoListFregment page titled by the entry's "video"
 * field. Pages live in the child fragment manager, the adapter goes to the view pager, and the tab
 * strip is bound last; if nothing is cached, a toast is shown instead.
 */
package evtalio.TVSerialStatusVideoSong2019AppforWhatsapp.tvserialvideostatus

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.content.res.ResourcesCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems

import kotlinx.android.synthetic.main.mainvideolayout.view.*

import org.jetbrains.anko.toast
import org.json.JSONArray
import org.json.JSONObject

class VideoMainFregment : Fragment() {


    /**
     * This stays "null" until onCreateView reads the preference, and that exact string means no
     * list is cached.
     */
    var mainlist = "null"
    lateinit var rootView: View
    lateinit var ArrayListFragment: ArrayList<Fragment>

    lateinit var mJSONArray: JSONArray
    lateinit var categorylist: SharedPreferences

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.mainvideolayout, container, false)

        ArrayListFragment = ArrayList()
        categorylist = rootView.context.getSharedPreferences("list", Context.MODE_PRIVATE)
        mainlist = categorylist.getString("list", "null")

        if (mainlist != "null") {

            var list = FragmentPagerItems.with(activity!!.applicationContext)

            mJSONArray = JSONObject(mainlist).getJSONArray("Sheet1")

            for (i in 0 until mJSONArray.length()) {
                val name = mJSONArray.getJSONObject(i)
                // Entries with an empty video_sheetid get no tab, so there can be fewer tabs than
                // array entries.
                if (name.getString("video_sheetid")!= "") {
                    list.add(mJSONArray.getJSONObject(i).getString("video"),VideoListFregment::class.java)
                }
            }

            // childFragmentManager is used because the page fragments are nested inside this
            // fragment.
            val adapter = FragmentPagerItemAdapter(childFragmentManager, list.create())

            rootView.viewpager.adapter = adapter
            val myCustomFont = ResourcesCompat.getFont(rootView.context, R.font.indieflower)

            // This is called after the pager has its adapter, because the tab strip builds its
            // tabs from that adapter.
            rootView.viewpagertab.setViewPager(rootView.viewpager)
        } else {
            rootView.context.toast("Check Your INternet Connection")
        }

        return rootView
    }

    inner class MyAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            return ArrayListFragment[position]
        }

        override fun getCount(): Int {
            return 4
        }
    }

}
