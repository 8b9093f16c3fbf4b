package appupdate

import app.review3.ReviewPromptManager

/** Whether this session runs a version other than the one recorded last (an update). */
interface IsNewAppUpdateUseCase {
    fun isNewUpdate(appVersion: String): Boolean
}

class IsNewAppUpdateUseCaseImpl(private val reviewRepository: ReviewPromptManager) : IsNewAppUpdateUseCase {
    override fun isNewUpdate(appVersion: String): Boolean = reviewRepository.isVersionNewer(appVersion)
}
