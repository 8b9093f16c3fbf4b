package net.wellavik.launcher.presentation.core.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

import com.bumptech.glide.Glide
import com.bravatec.android.lib.android.extensions.isValid
import com.bravatec.android.lib.android.extensions.loadUrl

/**
 * Image view base class with two loading helpers. loadUrl hands off to the library loadUrl
 * extension. loadImage uses Glide with centerInside. Both catch every Throwable and only print its
 * stack trace.
 */
open class WWImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatImageView(context, attrs, defStyleAttr) {

    fun loadUrl(imagePath: String?, onSuccess: ((Drawable) -> Unit)?, onError: ((Exception) -> Unit)?) {
        try {
            // The error callback is wrapped to take a nullable Exception and runs only for a
            // non-null one. A null onError stays null.
            this.loadUrl(imagePath, true, onSuccess, onError?.let { callback -> { e: Exception? -> e?.let(callback) } })
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    fun loadImage(imagePath: String) {
        try {
            // Nothing is loaded when isValid returns false for the context.
            if (context.isValid()) {
                Glide.with(this).load(imagePath).centerInside().into(this)
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }
}
