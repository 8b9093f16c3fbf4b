/*
 * Keeps a collapsible tab offset that follows scrolling, held between zero and the value of
 * 56.0f.toPx(), with the stored offset and the displayed position kept in step. The implementer
 * holds the state, and the default methods set the offset before they call setDisplayPosition.
 */
package app.vendors.location

import com.bravatec.android.lib.android.extensions.toPx

interface TabScrollController {
    val currentOffset: Float

    val tabPosition: Int

    val tabHeightFactor: Float

    val scrollY: Float

    fun setScrollY(value: Float)

    fun setDisplayPosition(position: Float)

    fun isOpen(): Boolean

    fun setOffset(value: Float)

    fun isUrlAllowed(currentUrl: String?): Boolean

    fun isAnimating(): Boolean

    /**
     * Acts only while animating or closed. For example, offset 10 with scrollY 100 and newScrollY
     * 130 gives offset 40 and scrollY 130, and then the clamp is applied.
     */
    fun onScrolled(newScrollY: Int) {
        if (isAnimating() || !isOpen()) {
            setOffset(currentOffset + (newScrollY - scrollY))
            setScrollY(newScrollY.toFloat())
            val nearestHeight = 56.0f.toPx()
            if (currentOffset > nearestHeight) {
                setOffset(nearestHeight)
            }
            if (currentOffset < 0) {
                setOffset(0f)
            }
            setDisplayPosition(currentOffset)
        }
    }

    fun reset() {
        setOffset(0f)
        setDisplayPosition(0f)
    }

    /**
     * Collapses in every case except when the tab is open and animating.
     */
    fun snapToNearestState() {
        if (isOpen()) {
            if (!isAnimating()) {
                collapse()
            }
        } else {
            collapse()
        }
    }

    fun collapse() {
        val collapsedPosition = 56.0f * tabHeightFactor
        setOffset(collapsedPosition)
        setDisplayPosition(collapsedPosition)
    }

    /**
     * The offset is always stored, but it is shown only when the tab is closed or animating.
     */
    fun updatePosition(position: Float) {
        setOffset(position)
        if (isOpen()) {
            if (isAnimating()) {
                setDisplayPosition(position)
            }
        } else {
            setDisplayPosition(position)
        }
    }
}
