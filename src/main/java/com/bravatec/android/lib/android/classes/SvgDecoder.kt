/*
 * Glide decoder that parses an input stream into an SVG document and overrides its document width
 * and height with any requested size other than SIZE_ORIGINAL.
 */
package com.bravatec.android.lib.android.classes

import com.bumptech.glide.load.Options
import com.bumptech.glide.load.ResourceDecoder
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.SimpleResource
import com.bumptech.glide.request.target.Target.SIZE_ORIGINAL
import com.caverock.androidsvg.SVG
import java.io.IOException
import java.io.InputStream

class SvgDecoder : ResourceDecoder<InputStream, SVG> {
    /**
     * Claims every stream, so a stream that cannot be parsed fails later in decode rather than
     * being skipped here.
     */
    override fun handles(source: InputStream, options: Options): Boolean {
        return true
    }

    override fun decode(
        source: InputStream,
        width: Int,
        height: Int,
        options: Options
    ): Resource<SVG> {
        try {
            val svg = SVG.getFromInputStream(source)
            if (width != SIZE_ORIGINAL) {
                svg.documentWidth = width.toFloat()
            }
            if (height != SIZE_ORIGINAL) {
                svg.documentHeight = height.toFloat()
            }
            return SimpleResource(svg)
        } catch (ex: Throwable) {
            // Any parse error is rethrown as IOException, the failure type that Glide's decoder
            // contract declares.
            throw IOException("Cannot load SVG from stream", ex)
        }
    }
}
