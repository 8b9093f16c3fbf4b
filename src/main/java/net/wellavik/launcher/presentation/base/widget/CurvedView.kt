/*
 * Draws a white dome along the bottom edge of the view. Each frame rebuilds one reused Path from
 * the upper half of an oval. Setting offset triggers a redraw.
 */
package net.wellavik.launcher.presentation.base.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

class CurvedView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val path = Path()
    private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.FILL
    }

    /**
     * Subtracted from each side's 5% overhang. For example, width 200 and offset 1 give 9, so the
     * oval spans x from -9 to 209.
     */
    var offset: Float = 1f
        set(value) {
            field = value
            invalidate()
        }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)

        // The upper half of an oval slightly wider than the view forms the curve
        val percent = width * 0.05f - offset
        // The oval is twice the view's height, so its centre lies on the bottom edge.
        val oval = RectF(
            0f - (percent),
            0f,
            width.toFloat() + (percent),
            height.toFloat() * 2f
        )

        // reset clears the previous frame's arc. close joins the arc's ends along the bottom edge
        // to form the filled shape.
        path.apply {
            reset()
            arcTo(oval, 180f, 180f)
            close()
        }
        canvas.save()
        canvas.drawPath(path, paint)
        canvas.restore()
    }
}
