/*
 * Supplies up to three optional string identifiers for a screen, and any of them may be null.
 */
package navigation.screen

interface ScreenIds {
    fun getPrimaryId(): String?
    fun getSecondaryId(): String?
    fun getTertiaryId(): String?
}
