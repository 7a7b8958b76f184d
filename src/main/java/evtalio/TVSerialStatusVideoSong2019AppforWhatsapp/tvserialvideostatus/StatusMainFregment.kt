/*
 * Shows a tabbed pager of text status categories built from a JSON list cached under the "list"
 * preference key. onCreateView parses the "Sheet1" array in that cached string. For each entry
 * with a non-empty text_sheetid, it adds a StatusLIstActivity page titled by the entry's "text"
 * field. The adapter is attached to the view pager and then to the tab strip; if nothing is
 * cached, only a toast is shown.
 */
package evtalio.TVSerialStatusVideoSong2019AppforWhatsapp.tvserialvideostatus

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems

import kotlinx.android.synthetic.main.mainvideolayout.view.*

import org.jetbrains.anko.toast
import org.json.JSONArray
import org.json.JSONObject

class StatusMainFregment : Fragment() {

    var mainlist = "null"


    lateinit var rootView: View
    lateinit var ArrayListFragment: ArrayList<Fragment>
    lateinit var categorylist: SharedPreferences
    lateinit var mJSONArray: JSONArray

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.mainvideolayout, container, false)
        ArrayListFragment = ArrayList<Fragment>()


        categorylist = rootView.context.getSharedPreferences("list", Context.MODE_PRIVATE)
        // getString returns the default "null" when nothing is stored, and the check below treats
        // that string as a missing list.
        mainlist = categorylist.getString("list", "null")

        if (mainlist != "null") {

            var list = FragmentPagerItems.with(activity!!.applicationContext)

            // The cached text must be a JSON object holding a "Sheet1" array; otherwise org.json
            // throws JSONException.
            mJSONArray = JSONObject(mainlist).getJSONArray("Sheet1")

            // One tab per sheet entry that has a text sheet id
            for (i in 0 until mJSONArray.length()) {
                if (mJSONArray.getJSONObject(i).getString("text_sheetid") != "") {
                    // For example, entries {text: "A", text_sheetid: "x"} and {text: "B",
                    // text_sheetid: ""} produce one tab, titled "A".
                    list.add(mJSONArray.getJSONObject(i).getString("text"), StatusLIstActivity::class.java)
                }
            }

            val adapter = FragmentPagerItemAdapter(childFragmentManager, list.create())

            rootView.viewpager.adapter = adapter
            // This is bound after the adapter is set, because the tab strip takes its tabs from
            // that adapter.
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
