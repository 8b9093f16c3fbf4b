package com.bravatec.android.lib.android.classes

import android.content.Context
import android.graphics.drawable.PictureDrawable
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.caverock.androidsvg.SVG
import java.io.InputStream

/**
 * Entry to Glide for the library: the first call registers [SvgDecoder] and
 * [SvgDrawableTranscoder], so that SVG files load as [PictureDrawable].
 */
object GlideApp {

    @Volatile
    private var svgRegistered = false

    fun with(context: Context): RequestManager {
        val glide = Glide.get(context)
        if (!svgRegistered) {
            synchronized(this) {
                if (!svgRegistered) {
                    glide.registry
                        .register(SVG::class.java, PictureDrawable::class.java, SvgDrawableTranscoder())
                        .append(InputStream::class.java, SVG::class.java, SvgDecoder())
                    svgRegistered = true
                }
            }
        }
        return Glide.with(context)
    }
}
