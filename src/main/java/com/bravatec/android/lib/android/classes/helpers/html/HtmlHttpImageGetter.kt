package com.bravatec.android.lib.android.classes.helpers.html

import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.text.Html
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/**
 * Loads the images of an HTML text from the web: each `<img>` gets an empty placeholder that takes
 * the picture, scaled to the text's width at most, once it has loaded; the text is then laid out
 * again.
 */
class HtmlHttpImageGetter(private val textView: TextView) : Html.ImageGetter {

    override fun getDrawable(source: String?): Drawable {
        val placeholder = UrlDrawable()
        if (source.isNullOrBlank()) return placeholder
        Glide.with(textView)
            .load(source)
            .into(object : CustomTarget<Drawable>() {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    val maxWidth = textView.width - textView.paddingLeft - textView.paddingRight
                    val scale = if (maxWidth > 0 && resource.intrinsicWidth > maxWidth) {
                        maxWidth.toFloat() / resource.intrinsicWidth
                    } else {
                        1f
                    }
                    val width = (resource.intrinsicWidth * scale).toInt()
                    val height = (resource.intrinsicHeight * scale).toInt()
                    resource.setBounds(0, 0, width, height)
                    placeholder.drawable = resource
                    placeholder.setBounds(0, 0, width, height)
                    // Setting the same text again makes the layout read the new bounds.
                    textView.text = textView.text
                }

                override fun onLoadCleared(placeholderDrawable: Drawable?) {
                    placeholder.drawable = null
                }
            })
        return placeholder
    }

    /**
     * Stands in the text for an image until it has loaded.
     */
    private class UrlDrawable : Drawable() {
        var drawable: Drawable? = null

        override fun draw(canvas: Canvas) {
            drawable?.draw(canvas)
        }

        override fun setAlpha(alpha: Int) {
            drawable?.alpha = alpha
        }

        override fun setColorFilter(colorFilter: android.graphics.ColorFilter?) {
            drawable?.colorFilter = colorFilter
        }

        @Deprecated("Deprecated in Java")
        override fun getOpacity(): Int = android.graphics.PixelFormat.TRANSLUCENT
    }
}
