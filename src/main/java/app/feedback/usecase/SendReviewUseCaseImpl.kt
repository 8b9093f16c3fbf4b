/*
 * Sends a review through ReviewPromptManager and reshapes the outcome for callers. The input is
 * converted to the domain SendReviewInput type and passed to the repository. Any stream error is
 * replaced by an Unexpected failure. Then each Failure's CustomError is mapped to a use-case
 * ErrorResponse, while Success passes through unchanged.
 */
package app.feedback.usecase

import com.bravatec.android.lib.base.classes.BadRequest
import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.classes.NotFound
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.interfaces.Converter

import app.review3.ReviewPromptManager

import net.wellavik.core.core_domain_review.usecases.sendreview.SendReviewInput

import io.reactivex.rxjava3.core.Single

class SendReviewUseCaseImpl(private val reviewRepository: ReviewPromptManager):
    SendReviewUseCase,
    Converter {

    override fun send(input: SendReviewInput): Single<Result<Boolean, ErrorResponse>> {
        return reviewRepository.sendReview(
            input.convert(net.wellavik.core.core_domain_review.domain.entities.inputs.SendReviewInput::class)
        ).onErrorResumeNext {
            unexpectedFailure(it)
        }.map { result ->
            when (result) {
                is Failure -> Failure(toUseCaseError(result.error))
                is Success -> result
            }
        }
    }

    // Not found and bad request mean the review was rejected by the backend
    private fun toUseCaseError(customError: CustomError): ErrorResponse {
        // NotFound and BadRequest both become NotSent with the original error as cause; NoInternet
        // keeps its kind; anything else becomes Unexpected.
        return when (customError) {
            is NotFound, is BadRequest -> SendReviewError.NotSent(customError)
            is NoInternet -> ErrorResponse.NoInternet(customError)
            else -> ErrorResponse.Unexpected(customError)
        }
    }

    companion object {
        /**
         * Builds a Single that succeeds with a Failure.
         */
        private fun unexpectedFailure(exception: Throwable) = Single.just(
            Failure(Unexpected(cause = exception))
        )
    }

}
