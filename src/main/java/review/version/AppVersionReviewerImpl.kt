/*
 * Passes the given app version straight to ReviewPromptManager.saveAppVersion without checking or
 * changing it.
 */
package review.version

import app.review3.ReviewPromptManager

class AppVersionReviewerImpl(
    private val reviewRepository: ReviewPromptManager
) : AppVersionReviewer {

    override fun recordAppVersion(appVersion: String) {
        reviewRepository.saveAppVersion(appVersion)
    }
}
