/*
 * Implements InvitationTemplateSaver by delegating to InvitationWebsiteRepository: create for a
 * new template, update for a given id. Both paths convert the input to InvitationTemplateInput
 * through Converter, turn stream errors into an Unexpected failure, and then map the repository
 * Result to the caller's type. Errors reach callers as Failure values, NoInternet or NotSaved, and
 * not as a failed Single.
 */
package guest.rsvp.template

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.interfaces.Converter

import guest.repository.InvitationWebsiteRepository

import kotlin.reflect.KClass

import net.wellavik.core.domain.guest.domain.entities.inputs.InvitationTemplateInput
import net.wellavik.core.domain.guest.usecases.saveinvitationtemplate.SaveInvitationTemplateInput

import io.reactivex.rxjava3.core.Single

internal class InvitationTemplateSaverImpl(
    private val guestRsvpRepository: InvitationWebsiteRepository,
) : InvitationTemplateSaver,
    Converter {
    override fun <T : Any> saveInvitationTemplate(
        input: SaveInvitationTemplateInput,
        type: KClass<T>,
    ): Single<Result<T, ErrorResponse>> =
        try {
            // The input is converted while the chain is built, so a conversion exception is caught
            // by the surrounding try and returned as a NotSaved failure.
            guestRsvpRepository
                .createInvitationTemplate(
                    input =
                        input.convert(InvitationTemplateInput::class),
                ).onErrorResumeNext(::toUnexpectedFailure)
                .map { result -> convertSuccessResult(type, result) }
        } catch (exception: Exception) {
            Single.just(Failure(SaveTemplateResponse.NotSaved(exception)))
        }

    /**
     * A Success value is converted to T, and a null value or a failed conversion throws inside the
     * try, so the result becomes NotSaved. A Failure keeps its error mapped through
     * toUseCaseError.
     */
    private fun <T : Any> convertSuccessResult(
        type: KClass<T>,
        result: Result<*, *>,
    ): Result<T, ErrorResponse> =
        when (result) {
            is Failure<*> -> Failure(toUseCaseError(customError = result.error as CustomError))
            is Success<*> ->
                try {
                    Success(result.value!!.convert(type))
                } catch (exception: Exception) {
                    Failure(SaveTemplateResponse.NotSaved(cause = exception))
                }
        }

    override fun <T : Any> saveInvitationTemplateById(
        templateId: Int,
        input: SaveInvitationTemplateInput,
        type: KClass<T>,
    ): Single<Result<T, ErrorResponse>> =
        try {
            // Same flow as saving a new template; only the repository call and the templateId
            // differ.
            guestRsvpRepository
                .updateInvitationTemplate(
                    templateId = templateId,
                    input =
                        input.convert(InvitationTemplateInput::class),
                ).onErrorResumeNext(::toUnexpectedFailure)
                .map { result -> convertSuccessResult(type, result) }
        } catch (exception: Exception) {
            Single.just(Failure(SaveTemplateResponse.NotSaved(exception)))
        }

    /**
     * Used as the onErrorResumeNext fallback. An error from the repository becomes
     * Failure(Unexpected), which convertSuccessResult then maps to NotSaved, because Unexpected is
     * not NoInternet.
     */
    private fun toUnexpectedFailure(exception: Throwable): Single<Failure<CustomError>> =
        Single.just(Failure(Unexpected(cause = exception)))

    /**
     * Only NoInternet keeps its own response type, so callers can tell a connectivity problem
     * apart from any other save failure.
     */
    private fun toUseCaseError(customError: CustomError) =
        when (customError) {
            is NoInternet -> ErrorResponse.NoInternet(customError)
            else -> SaveTemplateResponse.NotSaved(cause = customError)
        }
}
