/*
 * Context helpers that check whether a context is usable, load colors, drawables and resource ids
 * while turning lookup errors into 0 or null, scale an icon, and hide the soft keyboard. Drawable
 * lookup by name first resolves the name to an id through getIdentifier, which gives 0 for an
 * unknown name, and then passes that id to drawable.
 */
package com.bravatec.android.lib.design_system.extension

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.IBinder
import android.util.Log
import android.view.ContextThemeWrapper
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap

/**
 * An Activity counts only while neither destroyed nor finishing; any other non-null context is
 * valid and null is not.
 */
fun Context?.isValid(): Boolean {
    return (this as? Activity)?.let { activity -> !activity.isDestroyed && !activity.isFinishing } ?: (this != null)
}


/**
 * Any Throwable, not only a missing resource, is printed and yields 0, which reads as a fully
 * transparent color.
 */
fun Context.color(colorResId: Int): Int = try {
    ContextCompat.getColor(this, colorResId)
} catch (exception: Throwable) {
    exception.printStackTrace()
    0
}

fun Context.drawable(drawableResId: Int): Drawable? {
    return try {
        ContextCompat.getDrawable(this, drawableResId)
    } catch (exception: Resources.NotFoundException) {
        null
    }
}

/**
 * getIdentifier returns 0 for an unknown name; the catch turns a NotFoundException thrown inside
 * the try into that same 0.
 */
private fun Context.getResourceId(name: String?, defType: String): Int {
    return try {
        val resourceName = name.getResourceName()
        resources.getIdentifier(resourceName, defType, packageName)
    } catch (exception: Resources.NotFoundException) {
        0
    }
}

fun Context.getResourceIdFromDrawable(name: String?) = getResourceId(name, "drawable")

fun Context.getDrawable(name: String?): Drawable? = drawable(getResourceIdFromDrawable(name))

/**
 * Renders the drawable at its intrinsic size, then scales it with filtering to a square of size by
 * size pixels, so a non-square icon is stretched; null when no drawable is returned.
 */
fun Context.getResizedIcon(iconResId: Int, size: Int): BitmapDrawable? {
    return AppCompatResources.getDrawable(this, iconResId)?.let { drawable ->
        BitmapDrawable(
            resources,
            drawable.toBitmap(
                width = drawable.intrinsicWidth,
                height = drawable.intrinsicHeight
            ).let { bitmap ->
                Bitmap.createScaledBitmap(bitmap, size, size, true)
            }
        )
    }
}

@JvmOverloads
fun Context.hideKeyboard(view: View? = null) {
    try {
        if (view != null) {
            // Only one ContextThemeWrapper layer is unwrapped before checking for an Activity.
            val targetContext =
                if (this is ContextThemeWrapper) {
                    baseContext
                } else {
                    this
                }
            val binder: IBinder? =
                view.windowToken ?: run {
                    val activity =
                        when (targetContext) {
                            is Activity -> {
                                targetContext
                            }
                            else -> {
                                Log.e("Context.hideKeyboard", "This context is not from a activity or fragment and no view was specified")
                                null
                            }
                        }
                    activity?.window?.decorView?.windowToken
                }
            // With no window token the keyboard is left alone, but the view below still loses
            // focus.
            if (binder != null) {
                (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(binder, 0)
            }
            view.clearFocus()
        } else (this as? Activity)?.let { activity ->
            val view = activity.findViewById<View>(android.R.id.content)
            if (view != null) {
                (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
                    ?.hideSoftInputFromWindow(view.windowToken, 0)
            }
        }
    } catch (exception: Throwable) {
        // Ignore
    }
}
