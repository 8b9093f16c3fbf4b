/*
 * Draws an image view clipped to a rectangle with 5dp rounded corners and sets its own image
 * matrix whenever the frame changes. setFrame runs on layout and computes the matrix from the new
 * frame size and the drawable's intrinsic size. onDraw rebuilds the clip from the current width
 * and height on every draw, so the corners follow size changes.
 */
package net.wellavik.launcher.presentation.core.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.ImageView
import kotlin.math.max

class ImageViewCenterCropRoundedCorners @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : WWImageView(context, attrs, defStyleAttr) {

    init {
        scaleType = ImageView.ScaleType.CENTER_CROP
    }

    /**
     * Both fields are reused on each draw instead of being allocated inside onDraw.
     */
    val path = Path()
    val rect = RectF(0f, 0f, 0f, 0f)

    public override fun onDraw(canvas: Canvas) {
        // 5dp converted to pixels for the screen density, e.g. 10px at density 2.
        val radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, context.resources.displayMetrics)

        // The path is a field, so without a reset each draw would add another rectangle to it.
        path.reset()

        rect.set(0f, 0f, width.toFloat(), height.toFloat())
        path.addRoundRect(rect, radius, radius, Path.Direction.CW)

        // Clipping before super.onDraw cuts off drawable pixels outside the rounded corners.
        canvas.clipPath(path)
        super.onDraw(canvas)
    }

    // Scales the drawable up (never down) so it covers the view, then centers it
    public override fun setFrame(frameLeft: Int, frameTop: Int, frameRight: Int, frameBottom: Int): Boolean {
        // Without a drawable there is no intrinsic size to scale against.
        if (drawable == null) {
            return super.setFrame(frameLeft, frameTop, frameRight, frameBottom)
        }

        val viewWidth = (frameRight - frameLeft).toFloat()
        val viewHeight = (frameBottom - frameTop).toFloat()
        val drawableWidth = drawable.intrinsicWidth.toFloat()
        val drawableHeight = drawable.intrinsicHeight.toFloat()

        // Example: a 200x100 view with a 100x100 drawable gives scale max(2, 1) = 2, so dw = dh =
        // 200, transX = 0 and transY = -50.
        val scale = if (viewWidth > drawableWidth || viewHeight > drawableHeight) {
            max(viewWidth / drawableWidth, viewHeight / drawableHeight)
        } else {
            1f
        }

        val dw = drawableWidth * scale
        val dh = drawableHeight * scale
        val transX = (viewWidth - dw) / 2
        val transY = (viewHeight - dh) / 2
        val matrix = imageMatrix
        // setScale replaces the matrix's earlier contents, and postTranslate applies the centering
        // after the scale.
        matrix.setScale(scale, scale, 0f, 0f)
        matrix.postTranslate(transX, transY)
        imageMatrix = matrix
        return super.setFrame(frameLeft, frameTop, frameRight, frameBottom)
    }
}
