/*
 * Holds tint transition settings, defaulting to enabled, a transparent colour, no colour state
 * list, and 150 for both durations.
 */
package app.textspan

import android.content.res.ColorStateList
import android.graphics.Color

class TintTransitionConfig {
    var enabled: Boolean = true
    var color: Int = Color.TRANSPARENT
    var colorStateList: ColorStateList? = null
    var enterDuration: Long = 150L
    var exitDuration: Long  = 150L
}
