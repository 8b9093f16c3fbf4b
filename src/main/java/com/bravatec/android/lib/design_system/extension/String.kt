/*
 * Turns image file names into Android resource names by removing the extension and turning hyphens
 * into underscores, and looks up drawable ids by that name.
 */
package com.bravatec.android.lib.design_system.extension

import android.content.Context

fun String.getResourceFromDrawable(context: Context) = getResourceId(context, "drawable")

private fun String.getResourceId(context: Context, type: String) : Int {
    return try {
        // getIdentifier returns 0 when no resource matches; for example "ic-home.png" is looked up
        // as ic_home, and a thrown error also yields 0.
        context.resources.getIdentifier(replace(".png|.jpg|.jpeg".toRegex(), "").replace("-", "_"), type, context.packageName)
    } catch (e: Throwable) {
        e.printStackTrace()
        0
    }
}

/**
 * A null receiver gives an empty string.
 */
fun String?.getResourceName() : String {
    return try {
        this?.replace(".png", "")
                ?.replace(".jpg", "")
                ?.replace(".jpeg", "")
                ?.replace("-", "_") ?: ""
    } catch (e: Throwable) {
        e.printStackTrace()
        ""
    }
}
