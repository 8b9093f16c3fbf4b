package reviewdone

import app.review3.ReviewPromptManager

/** Records that the user rated the app. */
interface SetReviewDoneUseCase {
    operator fun invoke()
}

class SetReviewDoneUseCaseImpl(private val reviewRepository: ReviewPromptManager) : SetReviewDoneUseCase {
    override fun invoke() = reviewRepository.onReviewDismissed()
}
