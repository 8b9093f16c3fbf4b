/*
 * Immutable buy button state: visibility plus an optional override of its label and lock flag.
 */
package app.navigation2

import app.resolvable.ResolvableString

data class BuyButtonState(
    val visible: Boolean,
    val buyButtonOverride: BuyButtonOverride? = null
) {

    data class BuyButtonOverride(
        val label: ResolvableString,
        val lockEnabled: Boolean
    )
}
