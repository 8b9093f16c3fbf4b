/*
 * Declares an operation that acts on a Canvas and reports a CanvasResult.
 */
package transform

import android.graphics.Canvas

interface CanvasOperation {
    fun apply(canvas: Canvas): CanvasResult
}
