package dialogs

/** Dialogs waiting to be shown, one at a time: showNext shows the next one in line. */
class DialogQueue {
    private val pending = ArrayDeque<() -> Unit>()

    fun add(show: () -> Unit) {
        pending.addLast(show)
    }

    fun showNext() {
        pending.removeFirstOrNull()?.invoke()
    }
}
