// Stand-in for MaterialSearchView (not served by any registry here): a search field, hidden until
// its menu item is tapped, that hands each text change and each submitted query to its listener.
package com.miguelcatalan.materialsearchview

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout

class MaterialSearchView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private val field = EditText(context)
    private var listener: OnQueryTextListener? = null

    interface OnQueryTextListener {
        fun onQueryTextSubmit(query: String): Boolean
        fun onQueryTextChange(newText: String?): Boolean
    }

    init {
        visibility = View.GONE
        field.hint = "Search"
        field.setSingleLine()
        field.imeOptions = EditorInfo.IME_ACTION_SEARCH
        addView(field, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        field.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                listener?.onQueryTextChange(s.toString())
            }
            override fun afterTextChanged(s: Editable) {}
        })
        // This stub draws no back or clear button, unlike the library view, so only a non-empty
        // submitted query the listener does not claim hides it.
        field.setOnEditorActionListener { _, _, _ ->
            val query = field.text.toString()
            if (query.isNotEmpty() && listener?.onQueryTextSubmit(query) != true) {
                visibility = View.GONE
            }
            true
        }
    }

    fun setOnQueryTextListener(listener: OnQueryTextListener) {
        this.listener = listener
    }

    fun setMenuItem(item: MenuItem) {
        item.setOnMenuItemClickListener {
            visibility = View.VISIBLE
            field.requestFocus()
            true
        }
    }
}
