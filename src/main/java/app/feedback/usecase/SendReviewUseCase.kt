/*
 * Contract for sending a review, returning a Single whose Result holds a Boolean on success or an
 * ErrorResponse on failure.
 */
package app.feedback.usecase

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result

import net.wellavik.core.core_domain_review.usecases.sendreview.SendReviewInput

import io.reactivex.rxjava3.core.Single

interface SendReviewUseCase {

    fun send(input: SendReviewInput): Single<Result<Boolean, ErrorResponse>>

}
