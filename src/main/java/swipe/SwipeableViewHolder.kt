package swipe

/**
 * A row whose swipe can be closed again, e.g. when the row is tapped.
 */
interface SwipeableViewHolder {
    fun resetSwipe()
}
