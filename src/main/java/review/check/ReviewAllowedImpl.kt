/*
 * Allows a review exactly when the prompt manager reports a first launch.
 */
package review.check

import app.review3.ReviewPromptManager

class ReviewAllowedImpl(
    private val reviewRepository: ReviewPromptManager,
) : ReviewAllowed {

    override fun invoke(): Boolean =
        reviewRepository.isFirstLaunch()
}
