/*
 * Implements ReviewDataSource with an empty body, keeping a ReviewPromptManager privately.
 */
package review.data

import app.review3.ReviewPromptManager

class ReviewSource(
    private val reviewRepository: ReviewPromptManager
) : ReviewDataSource
