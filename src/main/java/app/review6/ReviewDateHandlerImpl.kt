/*
 * Passes the submitted review date unchanged to ReviewPromptManager as its last prompt date.
 */
package app.review6

import app.review3.ReviewPromptManager

class ReviewDateHandlerImpl(private val reviewRepository: ReviewPromptManager) : ReviewDateHandler {
    override fun submitReviewDate(date: Long) {
        reviewRepository.saveLastPromptDate(date)
    }
}
