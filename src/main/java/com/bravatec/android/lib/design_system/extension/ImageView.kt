/*
 * Extension helpers for ImageView: show or hide it depending on whether a drawable is present,
 * load a remote image through Glide with a chosen scale transformation and an optional
 * placeholder, and apply a single tint colour. The load path builds one Glide request, attaches a
 * listener that sets the view's visibility from the result, and then targets the view itself, so
 * visibility follows whichever request finishes last.
 */
package com.bravatec.android.lib.design_system.extension

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.core.widget.ImageViewCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 * Set the drawable and make the ImageView Visible if the Drawable is not null
 */
fun ImageView.drawableOrGone(drawable: Drawable?) {
    setImageDrawable(drawable)
    visibleOrGone(drawable != null)
}

/**
 * Load the image from a given url on ImageView and make it Visible if error not happen
 */
fun ImageView.loadUrl(
    url: String,
    scaleType: ImageView.ScaleType? = ImageView.ScaleType.CENTER_INSIDE,
    transform: Boolean = true,
    @DrawableRes placeholder: Int? = null
) {
    // Returns before touching Glide when the context check fails, leaving the view's image and
    // visibility unchanged.
    if (!context.isValid()) return
    var builder = Glide.with(context).load(url)
    // Only these three scale types map to a Glide transformation; null or any other type adds
    // none.
    when (scaleType) {
        ImageView.ScaleType.CENTER_INSIDE -> builder = builder.centerInside()
        ImageView.ScaleType.FIT_CENTER -> builder = builder.fitCenter()
        ImageView.ScaleType.CENTER_CROP -> builder = builder.centerCrop()
        else -> {
        }
    }
    placeholder?.let {
        builder.placeholder(it)
    }
    // dontTransform drops the transformation chosen above, so transform = false loads the image
    // without Glide scaling it.
    if (!transform) {
        builder = builder.dontTransform()
    }
    builder.listener(object : RequestListener<Drawable> {
        // Both callbacks return false, so Glide still delivers the error or loaded drawable to the
        // view; the callbacks only change visibility.
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable>,
            isFirstResource: Boolean
        ): Boolean {
            gone()
            return false
        }

        override fun onResourceReady(
            resource: Drawable,
            model: Any,
            target: Target<Drawable>?,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean {
            visible()
            return false
        }

    }).into(this)
}

/**
 * Tint the ImageView with a color
 */
fun ImageView.setTintColor(color: Int) {
    // color is a resolved colour int, not a resource id, and valueOf applies it to every state.
    ImageViewCompat.setImageTintList(this, ColorStateList.valueOf(color))
}
