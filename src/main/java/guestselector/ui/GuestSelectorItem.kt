/*
 * Mutable title and selection state for one selector row; hover is fixed.
 */
package guestselector.ui

data class GuestSelectorItem(
    var title: String? = null,
    var selected: Boolean = false,
    val hover: Boolean = false
)
