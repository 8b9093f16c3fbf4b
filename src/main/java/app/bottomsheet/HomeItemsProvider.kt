package app.bottomsheet

import android.content.Context
import android.util.DisplayMetrics

/**
 * The screen traits that the home feed's card config takes (app/di2/AppModules.kt: its first two
 * items, `isRetina` and `isWideDensityScreen`). No file of the tree holds it: written from that
 * caller.
 */
object HomeItemsProvider {
    /** A screen of extra-high density or more, which the cards give their retina images. */
    fun firstItem(context: Context): Boolean = context.resources.displayMetrics.densityDpi >= DisplayMetrics.DENSITY_XHIGH

    /** A tablet-wide screen (600 dp and more), on which the cards' texts take less of the width. */
    fun secondItem(context: Context): Boolean = context.resources.configuration.screenWidthDp >= 600
}
