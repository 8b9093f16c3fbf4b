package app.feedback.usecase

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result

import net.wellavik.core.core_domain_review.usecases.sendreview.SendReviewInput

import t00.t_2

interface SendReviewUseCase {

    /**
     * Failures carry a SendReviewError or another ErrorResponse subtype.
     */
    fun send(input: SendReviewInput): t_2<Result<Boolean, ErrorResponse>>

}
