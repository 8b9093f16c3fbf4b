/*
 * Implements deleteBefore solely by passing the cutoff to ReviewPromptManager.saveFirstLaunchDate.
 */
package review.cleanup

import app.review3.ReviewPromptManager

class ReviewDeleterImpl(private val reviewRepository: ReviewPromptManager) : ReviewDeleter {
    override fun deleteBefore(date: Long) {
        reviewRepository.saveFirstLaunchDate(date)
    }
}
