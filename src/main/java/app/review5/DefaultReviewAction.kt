/*
 * Implements ReviewAction by delegating each invocation to ReviewPromptManager.resetCounters.
 */
package app.review5

import app.review3.ReviewPromptManager

class DefaultReviewAction(private val reviewRepository: ReviewPromptManager) :
    ReviewAction {

    /**
     * Resets the review counters.
     */
    override operator fun invoke() {
        reviewRepository.resetCounters()
    }

}
