/*
 * Draws a bitmap into a new output with each corner rounded by its own radius. transform first
 * sizes the output through calculateDimensions. It then maps the input onto that output with a
 * scaling shader and fills a rounded-rect path of the full output size with it. The key, equals
 * and hashCode all depend on the four radii, so instances with equal radii are interchangeable.
 */
package transform

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.RectF
import android.graphics.Shader
import kotlin.math.roundToInt
import image.cache.ScaleCalculator
import sizing.Dimension
import sizing.ImageSize
import sizing.Scale
import sizing.SizeUtils
import util.BitmapUtils

/**
 * A [Transformation] that rounds the corners of an image.
 *
 * @param topLeft The radius of the top left corner in pixels.
 * @param topRight The radius of the top right corner in pixels.
 * @param bottomLeft The radius of the bottom left corner in pixels.
 * @param bottomRight The radius of the bottom right corner in pixels.
 */
class RoundedCornersTransformation(
    private val topLeft: Float = 0f,
    private val topRight: Float = 0f,
    private val bottomLeft: Float = 0f,
    private val bottomRight: Float = 0f,
) : Transformation {

    /**
     * Create a new [RoundedCornersTransformation] instance that will rounds
     * all of the corners by [radius].
     */
    constructor(radius: Float) : this(radius, radius, radius, radius)

    init {
        // A negative radius fails construction with IllegalArgumentException.
        require(topLeft >= 0 && topRight >= 0 && bottomLeft >= 0 && bottomRight >= 0) {
            "All radii must be >= 0."
        }
    }

    private val key =
        "${javaClass.name}-$topLeft,$topRight,$bottomLeft,$bottomRight"

    override fun getKey() = key

    override suspend fun transform(input: Bitmap, size: ImageSize): Bitmap {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)

        val (width, height) = calculateDimensions(input, size)

        val output = Bitmap.createBitmap(width, height, BitmapUtils.configOf(input))
        val canvas = Canvas(output)
        // Only the rounded path is painted afterwards, so the cut-off corners stay transparent.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)

        // Scale and center the input so it fills the output.
        val matrix = Matrix()
        val scale = ScaleCalculator.calculateScale(
            sourceWidth = input.width,
            sourceHeight = input.height,
            targetWidth = width,
            targetHeight = height,
            scale = Scale.FILL,
        ).toFloat()
        // Centers the scaled input. With a 200x100 input, a 100x100 output and a scale of 1, dx is
        // -50 and dy is 0.
        val dx = (width - input.width * scale) / 2
        val dy = (height - input.height * scale) / 2
        matrix.setTranslate(dx, dy)
        // preScale applies the scaling before the translation, so dx and dy are measured in output
        // pixels.
        matrix.preScale(scale, scale)
        // CLAMP repeats the edge pixels wherever the scaled input leaves part of the output
        // uncovered.
        val shader = BitmapShader(input, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        shader.setLocalMatrix(matrix)
        paint.shader = shader

        // Draw the round rect.
        val radii = floatArrayOf(
            topLeft, topLeft,
            topRight, topRight,
            bottomRight, bottomRight,
            bottomLeft, bottomLeft,
        )
        val rect = RectF(0f, 0f, canvas.width.toFloat(), canvas.height.toFloat())
        val path = Path()
        // addRoundRect takes x/y radius pairs clockwise from the top-left, so bottom-right comes
        // before bottom-left in radii.
        path.addRoundRect(rect, radii, Path.Direction.CW)
        canvas.drawPath(path, paint)

        return output
    }

    private fun calculateDimensions(input: Bitmap, size: ImageSize) : Pair<Int, Int> {
        // Original size keeps the input's own pixel dimensions.
        if (SizeUtils.isOriginal(size)) {
            return input.width to input.height
        }

        val width = size.width
        val height = size.height

        // Two pixel dimensions are used exactly as given, even if their aspect ratio differs from
        // the input's.
        return if (width is Dimension.Pixels && height is Dimension.Pixels) {
            width.value to height.value
        } else {
            // Otherwise both sides are scaled by ScaleCalculator's factor and rounded, and a max
            // dimension that is not in pixels is passed as Int.MIN_VALUE. For example, a factor of
            // 0.5 on a 301-pixel width gives 151.
            val scale = ScaleCalculator.calculateScale(
                sourceWidth = input.width,
                sourceHeight = input.height,
                targetWidth = (size.maxWidth as? Dimension.Pixels)?.value ?: Int.MIN_VALUE,
                targetHeight = (size.maxHeight as? Dimension.Pixels)?.value ?: Int.MIN_VALUE,
                scale = Scale.FILL
            )

            (scale * input.width).roundToInt() to (scale * input.height).roundToInt()
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RoundedCornersTransformation) return false
        return topLeft == other.topLeft && topRight == other.topRight &&
            bottomLeft == other.bottomLeft && bottomRight == other.bottomRight
    }

    /**
     * Combines the same four radii that equals compares, so equal instances get equal hashes.
     */
    override fun hashCode(): Int {
        var result = topLeft.hashCode()
        result = 31 * result + topRight.hashCode()
        result = 31 * result + bottomLeft.hashCode()
        result = 31 * result + bottomRight.hashCode()
        return result
    }
}
