/*
 * Builds a tabbed, swipeable pager of image list pages from a JSON category list cached in the
 * "list" shared preferences. Each row of the "Sheet1" array with a non-empty "image_sheetid"
 * becomes one ImageListFregment page, titled with that row's "image" value. When nothing is
 * cached, a toast is shown and the view is returned without a pager.
 */
package evtalio.TVSerialStatusVideoSong2019AppforWhatsapp.tvserialvideostatus

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.ogaclejapan.smarttablayout.SmartTabLayout
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems

import java.util.ArrayList

import org.jetbrains.anko.toast
import org.json.JSONArray
import org.json.JSONObject

class ImageMainFregment : Fragment() {


    lateinit var ArrayListFragment: ArrayList<Fragment>
    lateinit var rootView: View
    lateinit var categorylist: SharedPreferences
    var mainlist: String = "null"
    lateinit var mJSONArray: JSONArray


    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.mainvideolayout, container, false)
        ArrayListFragment = ArrayList()
        categorylist = rootView.context.getSharedPreferences("list", Context.MODE_PRIVATE)
        // The default is the literal text "null", so a missing entry is detected by the string
        // comparison below rather than by a Kotlin null.
        mainlist = categorylist.getString("list", "null") !!

        if (mainlist != "null") {

            // childFragmentManager is used because the pages are nested inside this fragment.
            val adapter = FragmentPagerItemAdapter(
                    childFragmentManager, FragmentPagerItems.with(activity !!.applicationContext)
                    .apply {

                        // Malformed JSON or a missing "Sheet1" key makes JSONObject throw
                        // JSONException out of onCreateView.
                        mJSONArray = JSONObject(mainlist).getJSONArray("Sheet1")
                        // One tab per sheet entry that has an image sheet id
                        (0 until mJSONArray.length()).forEach {

                            // Skipped rows shift the tab positions, so if rows 0 and 2 are kept
                            // they become tabs 0 and 1.
                            if (mJSONArray.getJSONObject(it).getString("image_sheetid") != "")
                                add(
                                        mJSONArray.getJSONObject(it)
                                                .getString("image"), ImageListFregment::class.java
                                )
                        }

                    }
                    .create()
            )

            val pager = rootView.findViewById<ViewPager>(R.id.viewpager)
            pager.adapter = adapter

            val viewPagerTab = rootView.findViewById<SmartTabLayout>(R.id.viewpagertab)
            // Runs after the adapter is assigned, so the tab strip is built from the titles added
            // above.
            viewPagerTab.setViewPager(rootView.findViewById<ViewPager>(R.id.viewpager))

        } else {
            rootView.context.toast("Check Your INternet Connection")
        }

        return rootView
    }


    inner class MyAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {

        override fun getCount(): Int {
            return 4
        }

        override fun getItem(position: Int): Fragment {
            return ArrayListFragment[position]

        }
    }


}
