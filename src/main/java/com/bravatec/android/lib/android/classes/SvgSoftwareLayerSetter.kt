/*
 * Glide request listener for PictureDrawable loads that passes the failure exception or the loaded
 * drawable to optional callbacks; a callback that is null is skipped.
 */
package com.bravatec.android.lib.android.classes

import android.graphics.drawable.Drawable
import android.graphics.drawable.PictureDrawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 * Glide listener that forwards the result of loading a PictureDrawable to the given callbacks
 */
class SvgSoftwareLayerSetter(
    private val onResourceReady: ((Drawable) -> Unit)?,
    private val onLoadFailed: ((Exception?) -> Unit)?
) : RequestListener<PictureDrawable> {

    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<PictureDrawable>,
        isFirstResource: Boolean
    ): Boolean {
        onLoadFailed?.invoke(e)
        // Returning false leaves Glide to go on and update the target as usual.
        return false
    }

    override fun onResourceReady(
        resource: PictureDrawable,
        model: Any,
        target: Target<PictureDrawable>?,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        onResourceReady?.invoke(resource)
        // Same here: the drawable is still set on the target after the callback runs.
        return false
    }
}
