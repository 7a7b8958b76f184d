// Stand-in for SuperToasts' SuperActivityToast (not served by any registry here): a plain Toast
// that keeps the text and duration; frame, colour and animation styles are accepted and not drawn.
package com.github.johnpersano.supertoasts.library

import android.content.Context
import android.widget.Toast

class SuperActivityToast private constructor(private val context: Context) {
    private var text: CharSequence = ""
    private var duration = Toast.LENGTH_SHORT

    fun setText(text: CharSequence) = apply { this.text = text }
    fun setDuration(milliseconds: Int) = apply { duration = if (milliseconds > 2000) Toast.LENGTH_LONG else Toast.LENGTH_SHORT }
    fun setFrame(frame: Int) = this
    fun setColor(color: Int) = this
    fun setAnimations(animations: Int) = this
    fun show() = Toast.makeText(context, text, duration).show()

    companion object {
        @JvmStatic
        fun create(context: Context) = SuperActivityToast(context)
    }
}
