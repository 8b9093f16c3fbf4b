/*
 * Fills a GuestLayerCardViewHolder from a ShareRealWeddingEntity and sends its button taps to
 * onAction.
 */
package app.guestlayer.view

import realwedding.ShareRealWeddingEntity

fun GuestLayerCardViewHolder.bindCard(card: ShareRealWeddingEntity,onAction:()->Unit) {
    setSubtitle(card.title)
    setButtonTitle( card.description)
    setTitle(card.buttonText)
    setOnButtonClick(onAction)
}
