package app.review4

import app.review3.ReviewPromptManager

/**
 * Implementation of the ReviewCommand interface.
 */
class ReviewCommandImpl(
    /**
     * Property to manage review prompts.
     */
    private val reviewRepository: ReviewPromptManager
) : ReviewCommand {

    /**
     * Executes the review command and marks the review as shown.
     */
    override operator fun invoke() {
        // Invoking this only records the review as shown; it never displays a prompt itself.
        reviewRepository.markReviewShown()
    }
}
