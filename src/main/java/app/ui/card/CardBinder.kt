package app.ui.card

import app.entity.ContestEntity

fun CardViewHolder.bindCard(
    card: ContestEntity,
    onDontLikeAppClicked: () -> Unit,
    onLikeAppClicked: () -> Unit,
) {
    title = card.title
    subtitle = card.subtitle
    dontLikeLabel = card.dontLikeLabel
    likeLabel = card.likeLabel
    // A null imageUrl leaves the recycled holder's previous image showing.
    imageUrl = card.imageUrl
    onDontLikeClick = onDontLikeAppClicked
    onLikeClick = onLikeAppClicked
}
