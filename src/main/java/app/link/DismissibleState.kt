package app.link

/**
 * Implementation of [Dismissible] that starts out dismissible.
 */
internal class DismissibleState : Dismissible {
    /**
     * Starts true, so the UI is dismissible until told otherwise.
     */
    private var dismissible: Boolean = true

    override fun isDismissible(): Boolean {
        return dismissible
    }

    override fun setDismissible(dismissible: Boolean) {
        this.dismissible = dismissible
    }
}
