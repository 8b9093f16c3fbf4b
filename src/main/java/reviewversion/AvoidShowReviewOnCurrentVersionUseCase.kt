package reviewversion

import app.review3.ReviewPromptManager

/** Keeps the review prompt from showing again on the current app version. */
interface AvoidShowReviewOnCurrentVersionUseCase {
    operator fun invoke()
}

class AvoidShowReviewOnCurrentVersionUseCaseImpl(private val reviewRepository: ReviewPromptManager) : AvoidShowReviewOnCurrentVersionUseCase {
    override fun invoke() = reviewRepository.markPromptDismissed()
}
