/*
 * Pairs a replaceable drawable with a Drawable.Callback.
 */
package app.textspan

import android.graphics.drawable.Drawable

data class DrawableViewData(
    var drawable: Drawable,
    val callback: Drawable.Callback,
)
