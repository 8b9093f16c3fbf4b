/*
 * Treats the user as review-eligible exactly when ReviewPromptManager reports a pending prompt.
 */
package app.review.eligibility

import app.review3.ReviewPromptManager

class ReviewEligibilityImpl(private val reviewRepository: ReviewPromptManager): ReviewEligibility {
    override fun invoke(): Boolean = reviewRepository.isPromptPending()
}
