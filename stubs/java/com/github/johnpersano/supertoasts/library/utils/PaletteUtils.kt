// Stand-in for SuperToasts' PaletteUtils (not served by any registry here): a hex RGB text as an opaque colour.
package com.github.johnpersano.supertoasts.library.utils

import android.graphics.Color

object PaletteUtils {
    @JvmStatic
    fun getSolidColor(color: String): Int = Color.parseColor("#$color")
}
