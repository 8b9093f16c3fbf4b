/*
 * Answers the check by delegating to the prompt manager's review-completed flag.
 */
package app.reviews

import app.review3.ReviewPromptManager

class ReviewCheckImpl(
    private val reviewRepository: ReviewPromptManager
):ReviewCheck{
    override fun invoke(): Boolean {
        return reviewRepository.isReviewCompleted()
    }
}
