/*
 * Declares the contract for in-app review prompts: tracking first launch, app version and launch
 * count, recording prompt state, resetting it, and sending a review through an RxJava Single.
 */
package app.review3

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Result
import net.wellavik.core.core_domain_review.domain.entities.inputs.SendReviewInput
import io.reactivex.rxjava3.core.Single

interface ReviewPromptManager {
    fun isFirstLaunch(): Boolean
    fun saveFirstLaunchDate(date: Long)

    fun isVersionChanged(currentVersion: String): Boolean
    fun isVersionNewer(currentVersion: String): Boolean
    fun saveAppVersion(appVersion: String)

    fun incrementLaunchCount()
    fun saveLastPromptDate(date: Long)

    fun markReviewShown()
    fun markPromptDismissed()
    fun onReviewDismissed()
    fun onReviewCompleted()

    fun isPromptPending(): Boolean
    fun isReviewCompleted(): Boolean

    fun resetCounters()
    fun clearReviewData()

    /**
     * The Single emits one Result typed with Boolean and CustomError, so callers subscribe instead
     * of blocking.
     */
    fun sendReview(input: SendReviewInput): Single<Result<Boolean, CustomError>>
}
