/*
 * Glide transcoder that renders a decoded SVG to a Picture and wraps it in a PictureDrawable
 * resource.
 */
package com.bravatec.android.lib.android.classes

import android.graphics.drawable.PictureDrawable
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.SimpleResource
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder
import com.caverock.androidsvg.SVG

/**
 * SVG to Drawable transcoder
 */
class SvgDrawableTranscoder : ResourceTranscoder<SVG, PictureDrawable> {

    override fun transcode(
        toTranscode: Resource<SVG>,
        options: Options
    ): Resource<PictureDrawable>? {
        // Any rendering failure yields null instead of throwing, so the caller gets no drawable
        // for this resource.
        return try {
            val svg = toTranscode.get()
            val picture = svg.renderToPicture()
            val drawable = PictureDrawable(picture)
            SimpleResource(drawable)
        } catch (ex: Throwable) {
            null
        }
    }
}
