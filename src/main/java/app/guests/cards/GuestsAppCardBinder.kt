/*
 * Pushes one card's title, description, button text and action, and a retina or original image URL
 * into the holder, then shows the empty layout or fills and refreshes the album when the card has
 * items.
 */
package app.guests.cards

import guests.GuestsAppEntity

fun GuestsAppViewHolder.bind(card: GuestsAppEntity, action: () -> Unit) {
    setTitle(card.title)
    setSubtitle(card.description)
    setButtonTitle(card.linkTitle)
    setButtonAction(action)
    val backgroundImageRequest = if (isRetina) {
        card.retinaImageUrl
    } else {
        card.originalImageUrl
    }
    setMessage(backgroundImageRequest) // App logo and album background
    setEmpty(card.items.isEmpty())
    if (!card.items.isEmpty()) {
        setItems(card.items)
        showAlbum()
    }
}
