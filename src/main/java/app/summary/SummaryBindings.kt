package app.summary

import home.shop.ShopEntity

/**
 * Copies a ShopEntity's texts and density-matching background URL into a SummaryViewHolder and
 * sets its click action.
 */
fun SummaryViewHolder.bindSummaryCard(
    card: ShopEntity,
    action: () -> Unit
) {
    setFooter(card.title)
    setSubtitle(card.description)
    val imageUrl = if (isRetina()) card.backgroundRetina else card.backgroundOriginal
    setImageUrl(imageUrl)
    setTitle(card.buttonTitle)
    clickAction = action
}
