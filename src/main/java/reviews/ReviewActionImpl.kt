/*
 * Invoking this action reports a completed review to ReviewPromptManager.
 */
package reviews

import app.review3.ReviewPromptManager

class ReviewActionImpl(private val reviewRepository: ReviewPromptManager) : ReviewAction {
    override fun invoke() {
        reviewRepository.onReviewCompleted()
    }
}
