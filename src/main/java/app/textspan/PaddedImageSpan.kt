/*
 * Draws an inline image span with horizontal padding, centred vertically on the text line. getSize
 * reserves the image width plus both paddings and can enlarge the line's font metrics to fit a
 * tall image. draw shifts the canvas right by paddingStart only, so paddingEnd just leaves empty
 * space after the image.
 */
package app.textspan

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

class PaddedImageSpan(
    drawable: Drawable,
    var paddingStart: Int = 0,
    var paddingEnd: Int = 0,
    private val useTextAlpha: Boolean
) : ImageSpan(drawable) {

    override fun draw(
        canvas: Canvas, text: CharSequence,
        start: Int, end: Int,
        x: Float, top: Int, y: Int, bottom: Int, paint: Paint
    ) {
        val drawable = drawable
        // The save and restore pair keeps the translation from affecting later drawing on the same
        // canvas.
        canvas.save()
        val fm = paint.fontMetricsInt
        // Centre the drawable vertically on the text line
        val transY = y + fm.descent - (fm.descent - fm.ascent) / 2 - drawable.bounds.height() / 2
        if (paddingStart != 0) {
            canvas.translate(x + paddingStart, transY.toFloat())
        } else {
            canvas.translate(x, transY.toFloat())
        }
        // This sets the alpha on the drawable itself, so the change persists after drawing.
        if (useTextAlpha) drawable.alpha = Color.alpha(paint.color)
        drawable.draw(canvas)
        canvas.restore()
    }

    override fun getSize(
        paint: Paint, text: CharSequence,
        start: Int, end: Int, fm: Paint.FontMetricsInt?
    ): Int {
        val d = drawable
        val rect = d.bounds
        if (fm != null) {
            val fmPaint = paint.fontMetricsInt
            val fontHeight = fmPaint.bottom - fmPaint.top
            // Line height is the larger of the text and the drawable, centred on the text
            val drHeight = maxOf(fontHeight, rect.bottom - rect.top)
            val centerY = fmPaint.top + fontHeight / 2
            val top = centerY - drHeight / 2
            val bottom = centerY + drHeight / 2
            fm.ascent = top
            fm.descent = bottom
            fm.top = top
            fm.bottom = bottom
        }
        return rect.width() + paddingStart + paddingEnd
    }
}
