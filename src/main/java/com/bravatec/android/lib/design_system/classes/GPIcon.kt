/*
 * An icon given either by URL or by a possibly null drawable.
 */
package com.bravatec.android.lib.design_system.classes

sealed class GPIcon {
    class Url(val url: String) : GPIcon()
    class Drawable(val drawable: android.graphics.drawable.Drawable?) : GPIcon()
}
