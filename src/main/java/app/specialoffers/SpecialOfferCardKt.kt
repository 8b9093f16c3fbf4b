/*
 * Marks a special offer card's main container as selected or unselected.
 */
package app.specialoffers

import net.wellavik.launcher.presentation.homescreen.dialog.specialoffers.SpecialOfferCardView

fun SpecialOfferCardView.selector(value: Boolean) {
    bindings.mainContainer.isSelected = value
}
