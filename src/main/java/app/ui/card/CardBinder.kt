/*
 * Copies a ReviewAppEntity's text and image URL into a CardViewHolder, whose setters push each
 * value into its view, and installs the two click callbacks.
 */
package app.ui.card

import reviewapp.ReviewAppEntity

fun CardViewHolder.bindCard(
    card: ReviewAppEntity,
    onDontLikeAppClicked: () -> Unit,
    onLikeAppClicked: () -> Unit,
) {
    title = card.title
    subtitle = card.subtitle
    dontLikeLabel = card.dontLikeLabel
    likeLabel = card.likeLabel
    imageUrl = card.imageUrl
    onDontLikeClick = onDontLikeAppClicked
    onLikeClick = onLikeAppClicked
}
