package decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * The V1 home screen's user menu divider: a thin line under each row, inset at its start and end by
 * the margins its provider gives for the row (app/menu/MenuAdapter.kt: child rows start indented).
 * No file of the tree holds it: written from its callers.
 */
class DividerDecoration private constructor(
    private val margins: MarginProvider?,
    private val size: Int
) : RecyclerView.ItemDecoration() {

    /** A row's divider insets, in pixels. */
    interface MarginProvider {
        fun endMargin(position: Int, parent: RecyclerView): Int
        fun startMargin(position: Int, parent: RecyclerView): Int
    }

    private val paint = Paint().apply { color = Color.LTGRAY }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(0, 0, 0, size)
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (index in 0 until parent.childCount) {
            val child = parent.getChildAt(index)
            val position = parent.getChildAdapterPosition(child)
            if (position == RecyclerView.NO_POSITION) continue
            val left = parent.paddingLeft + (margins?.startMargin(position, parent) ?: 0)
            val right = parent.width - parent.paddingRight - (margins?.endMargin(position, parent) ?: 0)
            val top = child.bottom.toFloat()
            canvas.drawRect(left.toFloat(), top, right.toFloat(), top + size, paint)
        }
    }

    class Builder(private val context: Context) {
        private var margins: MarginProvider? = null

        fun setAdapter(adapter: MarginProvider): Builder = apply { margins = adapter }

        /** One density-independent pixel thick. */
        fun build(): DividerDecoration =
            DividerDecoration(margins, maxOf(1, context.resources.displayMetrics.density.toInt()))
    }
}
