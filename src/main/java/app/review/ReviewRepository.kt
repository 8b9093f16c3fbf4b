package app.review

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Result
import net.wellavik.core.core_domain_review.data.datasources.remotereview.model.RemoteSendReviewInput
import t00.t_2

interface ReviewRepository {
    /**
     * Failures are typed as CustomError, such as NoInternet or BadRequest, in the remote
     * implementation.
     */
    fun sendReview(remoteSendReviewInput: RemoteSendReviewInput): t_2<Result<Boolean, CustomError>>
}
