package fab

/**
 * What a page asks of the main screen's floating button: whether the bottom bar stays visible and
 * whether the button is shown.
 */
data class FabConfiguration(
    private val navbarVisible: Boolean,
    private val fabButton: Boolean
) {
    fun isNavbarVisible(): Boolean = navbarVisible

    fun hasFabButton(): Boolean = fabButton
}
