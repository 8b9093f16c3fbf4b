/*
 * Delegates the version check to the review prompt manager's isVersionChanged and returns its
 * answer unchanged.
 */
package app.review.version

import app.review3.ReviewPromptManager

class ReviewVersionCheckerImpl(
    private val reviewRepository: ReviewPromptManager
) : ReviewVersionChecker {

    override fun invoke(currentVersion: String): Boolean =
        reviewRepository.isVersionChanged(currentVersion)
}
