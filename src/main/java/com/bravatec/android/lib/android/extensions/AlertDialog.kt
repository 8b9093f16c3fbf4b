package com.bravatec.android.lib.android.extensions

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AlertDialog

/**
 * Customize the message of the AlertDialog.
 *
 * @param lineSpacing The desired line spacing between lines in the message.
 */
fun AlertDialog.customMessage(lineSpacing: Float? = null) {
  // A null lineSpacing leaves the message untouched. The value is in dp and is converted to
  // pixels, and the multiplier of 1 means only the extra spacing changes.
  lineSpacing?.let {
    // If the dialog has no message view yet, findViewById returns null and nothing is applied.
    findViewById<TextView>(android.R.id.message)?.apply {
      setLineSpacing(
        TypedValue.applyDimension(
          TypedValue.COMPLEX_UNIT_DIP,
          lineSpacing,
          context.resources.displayMetrics
        ),
        1f
      )
    }
  }
}

/**
 * Customize the title of the AlertDialog.Builder.
 *
 * @param layoutInflater The LayoutInflater used to inflate the custom layout.
 * @param layout The layout resource ID to be used for the custom title view.
 * @param titleId The ID of the TextView in the custom layout that will display the title.
 * @param text The text to be set as the title.
 */
fun AlertDialog.Builder.customTitle(
  layoutInflater: LayoutInflater,
  @LayoutRes layout: Int,
  @IdRes titleId: Int,
  text: String
) {
  // The layout is inflated with no parent. The custom title is set only when titleId resolves to a
  // TextView; otherwise the builder keeps its own title.
  layoutInflater.inflate(layout, null)?.apply customView@{
    findViewById<View>(titleId)
      ?.let { it as? TextView }
      ?.apply {
        this.text = text
        setCustomTitle(this@customView)
      }
  }
}
