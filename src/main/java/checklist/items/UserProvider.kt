package checklist.items

/**
 * Whether the checklist's groups take taps (expand and collapse); read each time a group's holder
 * is made.
 */
internal object UserProvider {
    var enabled: Boolean = true

    fun isEnabled(): Boolean = enabled
}
