/*
 * Crops a bitmap to a circle centered on the image, with the shorter side as its diameter; the
 * requested size does not affect the output.
 */
package transform

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import coil.size.Size
import util.BitmapUtils

/**
 * A [Transformation] that crops an image to be a circle.
 */
class CircleCropTransformation : Transformation {

    private val key: String = javaClass.name

    override fun getKey() = key

    override suspend fun transform(input: Bitmap, size: Size): Bitmap {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
        val minSize = Math.min(input.width, input.height)
        val radius = minSize / 2f

        val output = Bitmap.createBitmap(minSize, minSize, BitmapUtils.configOf(input))
        val canvas = Canvas(output)
        // The circle is painted first so that SRC_IN keeps the bitmap's pixels only where the
        // circle is.
        canvas.drawCircle(radius, radius, radius, paint)
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        // Centers the input on the square. A 200x100 input gives radius 50 and is drawn at (-50,
        // 0), keeping its middle 100 pixels of width.
        canvas.drawBitmap(input, radius - input.width / 2f, radius - input.height / 2f, paint)
        return output
    }

    /**
     * Every instance is equal to every other and shares one key, which matches the class-based
     * hash.
     */
    override fun equals(other: Any?) = other is CircleCropTransformation
    override fun hashCode() = javaClass.hashCode()
}
