package app.bottomsheet

import android.content.Context

/**
 * The tools sheet's share of the home screen (app/bottomsheet/BottomSheetController.kt): screens no
 * longer than 16:9 take the default ratio, longer ones give the sheet more. No file of the tree
 * holds it: written from its caller.
 */
object Lazy {
    fun useDefaultRatio(context: Context): Boolean {
        val metrics = context.resources.displayMetrics
        val long = maxOf(metrics.widthPixels, metrics.heightPixels)
        val short = minOf(metrics.widthPixels, metrics.heightPixels)
        return long * 9 <= short * 16
    }
}
