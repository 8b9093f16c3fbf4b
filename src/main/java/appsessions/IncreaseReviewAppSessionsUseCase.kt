package appsessions

import app.review3.ReviewPromptManager

/** Counts one more app session for the review prompt. */
interface IncreaseReviewAppSessionsUseCase {
    operator fun invoke()
}

class IncreaseReviewAppSessionsUseCaseImpl(private val reviewRepository: ReviewPromptManager) : IncreaseReviewAppSessionsUseCase {
    override fun invoke() = reviewRepository.incrementLaunchCount()
}
