/*
 * Fills a card view holder from a RegistryEntity: its texts, the retina or original background
 * chosen by isRetina, and the click action.
 */
package checklist.ui3

import registry.RegistryEntity

internal fun CheckListCardViewHolder.bind(
    card: RegistryEntity,
    action: () -> Unit
) {
    setCaption(card.title)
    setDescription(card.subtitle)
    setButtonTitle(card.buttonText)

    val imageUrl = when {
        isRetina -> card.backgroundRetina
        else -> card.backgroundOriginal
    }

    this.imageUrl = imageUrl
    setOnClickAction(action)
}
