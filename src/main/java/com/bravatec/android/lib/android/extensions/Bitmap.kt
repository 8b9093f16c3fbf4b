package com.bravatec.android.lib.android.extensions

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import androidx.annotation.ColorInt
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.math.sqrt

/**
 * Creates a new [Bitmap] with a circular border around it.
 *
 * This method takes the current bitmap and adds a circular border around
 * its perimeter. It allows configuring the size and color of the border.
 *
 * @param borderSize The thickness of the border (in pixels).
 * @param borderColor The color of the border.
 * @return A new [Bitmap] with the circular border.
 */
fun Bitmap.createBitmapWithBorder(
  borderSize: Float,
  @ColorInt borderColor: Int
): Bitmap {
  // The output grows by borderSize on each side. For example, a 100x80 bitmap with a border of 4
  // gives a 108x88 output, a radius of 40 and a center of (54, 44).
  val width = (borderSize * 2).toInt()
  val height = (borderSize * 2).toInt()

  val halfWidth = this.width / 2
  val halfHeight = this.height / 2

  val circleRadius = min(halfWidth, halfHeight).toFloat()

  val output = Bitmap.createBitmap(
    this.width + width,
    this.height + height,
    Bitmap.Config.ARGB_8888
  )

  // Center of the circle, offset by the border size
  val centerX = halfWidth + borderSize
  val centerY = halfHeight + borderSize

  val canvas = Canvas(output).apply {
    // Transparent canvas
    drawARGB(0, 0, 0, 0)
  }

  val paint = Paint().apply {
    isAntiAlias = true

    style = Paint.Style.FILL
  }

  // The filled circle acts as a mask. SRC_IN then keeps bitmap pixels only inside it.
  canvas.drawCircle(centerX, centerY, circleRadius, paint)

  paint.apply {
    // Only draws the source image over the current destination, keeping it inside the destination shape
    xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
  }

  // The bitmap is offset by borderSize to line up with the shifted circle center.
  canvas.drawBitmap(this, borderSize, borderSize, paint)

  paint.apply {
    // Remove XFERMODE
    xfermode = null

    style = Paint.Style.STROKE

    color = borderColor
    // Adjust the border size
    strokeWidth = borderSize
  }

  // The stroke is centered on the circle edge, so half the border lies inside the radius and half
  // lies outside it.
  canvas.drawCircle(centerX, centerY, circleRadius, paint)

  return output
}

/**
 * Creates a smaller, shrunken version of the current [Bitmap] based on the device's density.
 * This method generates a thumbnail by resizing the bitmap while maintaining the aspect ratio.
 *
 * @param bitmapWidth The width used to decide which side gets the fixed size.
 * @param bitmapHeight The height used to decide which side gets the fixed size.
 * @param density The display density factor (e.g., from [DisplayMetrics]).
 * @param thumbnailSize The size of the thumbnail (in density-independent pixels, dp).
 * @param hasToRecycle A boolean indicating whether the original bitmap should be recycled after
 * resizing, becoming available to reuse its memory.
 * @return A Bitmap that represents the thumbnail.
 */
@Suppress("MagicNumber")
fun Bitmap.createThumbnail(
  bitmapWidth: Int,
  bitmapHeight: Int,
  density: Float,
  thumbnailSize: Float,
  hasToRecycle: Boolean = false
): Bitmap {
  // Landscape input (bitmapWidth > bitmapHeight) fixes the height; otherwise the width is fixed.
  // The other side scales with the receiver's own size. For example, 48 dp at density 2 gives 96
  // px, and a 600x900 bitmap then becomes 96x144.
  val fixedSizeForDensity = (thumbnailSize * density).toInt()
  val finalHeight = if (bitmapWidth > bitmapHeight) {
    fixedSizeForDensity
  } else {
    null
  } ?: ((thumbnailSize / width) * height * density).toInt()
  val finalWidth = if (bitmapWidth > bitmapHeight) {
    (thumbnailSize / height) * width * density
  } else {
    fixedSizeForDensity
  }.toInt()

  return Bitmap.createScaledBitmap(
    this,
    finalWidth,
    finalHeight,
    false
  ).apply {
    if (hasToRecycle) {
      this@createThumbnail.recycle()
    }
  }
}

/**
 * Resizes the [Bitmap] to the specified [maxWidth] and adjusts the height accordingly
 * to maintain the original aspect ratio. This function resizes the bitmap while ensuring
 * that the width does not exceed the given [maxWidth] and keeps the ratio intact.
 *
 * @param maxWidth The maximum width for the resized bitmap (in pixels).
 * @param hasToRecycle A boolean indicating whether the original bitmap should be recycled after
 * resizing, becoming available to reuse its memory.
 * @return A Bitmap that has been resized to the specified maximum width while maintaining the
 * aspect ratio.
 */
@Suppress("MagicNumber")
fun Bitmap.resize(maxWidth: Int, hasToRecycle: Boolean = true): Bitmap {
  // A height of 0 falls back to 1 to avoid dividing by zero. For example, 1200x800 with maxWidth
  // 600 gives a ratio of 1.5 and a height of 400.
  val bitmapRatio = width.toFloat() / (height.let { if (it > 0) it else null } ?: 1)
  // These locals shadow the Bitmap's width and height properties.
  val width = maxWidth
  val height = width / bitmapRatio
  val scaledBitmap = Bitmap.createScaledBitmap(this, width, height.roundToInt(), false)

  if (hasToRecycle && scaledBitmap !== this) {
    recycle()
  }

  return scaledBitmap
}

/**
 * Resizes the bitmap to a maximum size of 'mpx' megapixels while maintaining aspect ratio.
 *
 * @param mpx The maximum size in megapixels.
 * @param hasToRecycle A boolean indicating whether the original bitmap should be recycled after
 * resizing, becoming available to reuse its memory.
 * @return A new bitmap resized accordingly, or the original bitmap if it's smaller than the
 * specified size.
 */
@Suppress("MagicNumber")
fun Bitmap.resizeToMpx(mpx: Int, hasToRecycle: Boolean = true): Bitmap {
  // mpx must stay at or below 2147 for the product to fit in Int. For example, mpx 2 on a
  // 4000x3000 bitmap gives a height of sqrt(2000000 / 1.333), about 1224, and a width of about
  // 1633.
  val maxMegapixels = mpx * 1000000
  val currentMegapixels = width * height

  if (currentMegapixels > maxMegapixels) {
    val aspectRatio = width.toDouble() / height.toDouble()

    val newHeight = sqrt(maxMegapixels / aspectRatio)
    val newWidth = aspectRatio * newHeight

    val bitmap = Bitmap.createScaledBitmap(this, newWidth.toInt(), newHeight.toInt(), true)

    if (hasToRecycle) {
      recycle()
    }

    return bitmap
  }

  // A bitmap already within the limit is returned as is and is not recycled, even when
  // hasToRecycle is true.
  return this
}

/**
 * The receiver is recycled after a successful rotation. Any failure returns null.
 */
fun Bitmap.rotate(angle: Float): Bitmap? = try {
  val matrix = Matrix().apply { postRotate(angle) }

  Bitmap
    .createBitmap(this,0, 0, width, height, matrix, true)
    .also { bitmap -> if (bitmap !== this) recycle() }
} catch (throwable: Throwable) {
  throwable.printStackTrace()
  null
}

fun Bitmap.toFile(
  file: File,
  format: Bitmap.CompressFormat,
  quality: Int
): File? = try {
  // Compression finishes in memory before the file is opened. Any Throwable returns null.
  ByteArrayOutputStream()
    .use { byteArrayOutputStream ->
      compress(format, quality, byteArrayOutputStream)

      byteArrayOutputStream.toByteArray()
    }.let { byteArray ->
      FileOutputStream(file).use { fileOutputStream ->
        fileOutputStream.write(byteArray)
        fileOutputStream.flush()
        fileOutputStream.close()
      }
    }

  file
} catch (throwable: Throwable) {
  throwable.printStackTrace()

  null
}
