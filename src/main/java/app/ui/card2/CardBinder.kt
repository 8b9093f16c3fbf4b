/*
 * Fills a holder from a contest card, choosing the retina background when isRetina, and wires the
 * button to action.
 */
package app.ui.card2

import app.card.model.ContestEntity

fun CardViewHolder.bindCard(
    card: ContestEntity,
    action: () -> Unit
) {
    setFooter(card.title)
    setBody(card.highlighted)
    setSubtitle(card.description)
    setTitle(card.buttonText)
    val backgroundUrl = if (isRetina) card.backgroundRetina else card.backgroundOriginal
    setImageUrl(backgroundUrl)
    onClick = action
}
