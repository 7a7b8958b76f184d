// Stand-in for LiquidRefreshLayout (not served by any registry here): the support library's
// SwipeRefreshLayout, reporting a pull as refreshing() and finishRefreshing() as completeRefresh().
package com.madapps.liquid

import android.content.Context
import android.support.v4.widget.SwipeRefreshLayout
import android.util.AttributeSet

class LiquidRefreshLayout(context: Context, attrs: AttributeSet?) : SwipeRefreshLayout(context, attrs) {
    private var listener: OnRefreshListener? = null

    interface OnRefreshListener {
        fun completeRefresh()
        fun refreshing()
    }

    fun setOnRefreshListener(listener: OnRefreshListener) {
        this.listener = listener
        super.setOnRefreshListener { listener.refreshing() }
    }

    fun finishRefreshing() {
        isRefreshing = false
        listener?.completeRefresh()
    }
}
