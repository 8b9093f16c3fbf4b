package reviewapp

import net.wellavik.data.network.models.homescreen.ReviewAppData

/**
 * The home's app-review card: whether the couple likes the app, with a label for each answer.
 * Written from its callers (home.contest.repository.ContestRepositoryImpl, app.ui.card.bindCard).
 */
data class ReviewAppEntity(
    val title: String?,
    val subtitle: String?,
    val imageUrl: String?,
    val likeLabel: String?,
    val dontLikeLabel: String?
)

/** A missing response gives an empty card. */
fun ReviewAppData.toEntity(): ReviewAppEntity = ReviewAppEntity(
    title = response?.title,
    subtitle = response?.description,
    imageUrl = response?.iconURL,
    likeLabel = response?.yesReviewButton?.title,
    dontLikeLabel = response?.noReviewButton?.title
)
