package transitions

/** Told when a show or hide transition has ended. */
fun interface TransitionCallback {
    fun onTransitionEnd(visible: Boolean)
}
