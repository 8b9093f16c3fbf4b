/*
 * Invoking this task only calls clearReviewData on the injected ReviewPromptManager.
 */
package review

import app.review3.ReviewPromptManager

class ReviewTaskImpl(
    private val reviewRepository: ReviewPromptManager
) : ReviewTask {

    override fun invoke() {
        reviewRepository.clearReviewData()
    }
}
