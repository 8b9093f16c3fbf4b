package review.repository

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.interfaces.Converter
import net.wellavik.core.core_domain_review.data.datasources.remotereview.model.RemoteSendReviewInput
import net.wellavik.core.core_domain_review.domain.entities.inputs.SendReviewInput
import app.review3.ReviewPromptManager
import review.preferences.PreferenceReviewDataSource
import review.remote.RemoteReviewDataSource
import io.reactivex.rxjava3.core.Single

/**
 * All prompt state is read and written through preferenceReviewDS. Only sendReview reaches the
 * remote source.
 */
class ReviewRepository(
    private val remoteReviewDS: RemoteReviewDataSource,
    private val preferenceReviewDS: PreferenceReviewDataSource,
) : ReviewPromptManager, Converter {

    override fun isPromptPending(): Boolean = preferenceReviewDS.isPromptPending()

    override fun incrementLaunchCount() = preferenceReviewDS.incrementLaunchCount()

    override fun isFirstLaunch(): Boolean = preferenceReviewDS.isFirstLaunch()

    override fun saveFirstLaunchDate(date: Long) = preferenceReviewDS.saveFirstLaunchDate(date)

    override fun saveAppVersion(appVersion: String) = preferenceReviewDS.saveAppVersion(appVersion)

    override fun isVersionChanged(currentVersion: String): Boolean = preferenceReviewDS.isVersionChanged(currentVersion)

    override fun isVersionNewer(currentVersion: String): Boolean = preferenceReviewDS.isVersionNewer(currentVersion)

    override fun resetCounters() = preferenceReviewDS.resetCounters()

    override fun clearReviewData() = preferenceReviewDS.clearReviewData()

    override fun saveLastPromptDate(date: Long) = preferenceReviewDS.saveLastPromptDate(date)

    override fun markPromptDismissed() = preferenceReviewDS.markPromptDismissed()

    override fun onReviewDismissed() = preferenceReviewDS.onReviewDismissed()

    override fun onReviewCompleted() = preferenceReviewDS.onReviewCompleted()

    override fun isReviewCompleted(): Boolean = preferenceReviewDS.isReviewCompleted()

    override fun markReviewShown() = preferenceReviewDS.markReviewShown()

    /**
     * The domain input is converted to RemoteSendReviewInput through Converter. The remote
     * source's result is returned without further mapping.
     */
    override fun sendReview(input: SendReviewInput): Single<Result<Boolean, CustomError>> {
        val remoteSendReviewInput = input.convert(RemoteSendReviewInput::class)
        return remoteReviewDS.sendReview(remoteSendReviewInput)
    }
}
