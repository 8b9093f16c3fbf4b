/*
 * Contract for submitting a review input; the RxJava Single emits either a Boolean result or a
 * CustomError failure.
 */
package app.review

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Result
import net.wellavik.core.core_domain_review.data.datasources.remotereview.model.RemoteSendReviewInput
import io.reactivex.rxjava3.core.Single

interface ReviewRepository {
    fun sendReview(remoteSendReviewInput: RemoteSendReviewInput): Single<Result<Boolean, CustomError>>
}
