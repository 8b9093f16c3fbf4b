/*
 * Copies a review card into a CardViewHolder: texts, image, both listeners, then the formatted
 * review summary; card.detail lands in description2.
 */
package app.reviewcard

import review.ReviewCard

internal fun CardViewHolder.bindCard(
    card: ReviewCard,
    onRated: (Int) -> Unit,
    onButtonAction: () -> Unit
) {
    title = card.title
    description2 = card.detail
    imageUrl = card.imageUrl
    subtitle = card.subtitle
    description = card.description

    ratingListener = onRated
    buttonListener = onButtonAction

    setReviewSummary(
        card.resume,
        card.reviewVendorMin,
        card.reviewVendorMax
    )
}
