package app.homescreen.community

/**
 * The kind of a community post, as the home content sends it (an integer): a debate is shown in its
 * own colour, any other post as a plain discussion. No file of the tree holds it: written from its
 * callers (the post mapper and the thread row).
 */
enum class ThreadType {
    DISCUSSION,
    DEBATE;

    companion object {
        fun createType(type: Int): ThreadType = entries.getOrElse(type) { DISCUSSION }
    }
}
