// Stand-in for LovelyDialog's LovelyStandardDialog (not served by any registry here): an AlertDialog
// with the icon, title, message and neutral button the app sets, its buttons in the given colour.
package com.yarolegovich.lovelydialog

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.view.View

class LovelyStandardDialog(context: Context, buttonLayout: ButtonLayout) {
    enum class ButtonLayout { HORIZONTAL, VERTICAL }

    private val builder = AlertDialog.Builder(context)
    private var buttonsColor: Int? = null
    private var neutralListener: View.OnClickListener? = null

    fun setTopColorRes(colorRes: Int) = this
    fun setIcon(iconRes: Int) = apply { builder.setIcon(iconRes) }
    fun setButtonsColor(color: Int) = apply { buttonsColor = color }
    fun setTitle(title: String) = apply { builder.setTitle(title) }
    fun setMessage(message: String) = apply { builder.setMessage(message) }
    fun setCancelable(cancelable: Boolean) = apply { builder.setCancelable(cancelable) }

    fun setNeutralButton(text: String, listener: View.OnClickListener) = apply {
        neutralListener = listener
        builder.setNeutralButton(text, null)
    }

    fun show(): AlertDialog {
        val dialog = builder.show()
        val button = dialog.getButton(DialogInterface.BUTTON_NEUTRAL)
        buttonsColor?.let { button.setTextColor(it) }
        button.setOnClickListener { view -> neutralListener?.onClick(view) }
        return dialog
    }
}
