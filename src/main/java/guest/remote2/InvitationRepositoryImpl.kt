/*
 * Adapts the remote guest API's invitation calls into domain results. Reads take the remote Single
 * and map its Result: a successful remote entity is converted into its domain entity, a conversion
 * that throws becomes an Unexpected failure, and remote failures pass through unchanged. Writes
 * first convert the domain input into its remote input and then call the API. If that conversion
 * throws, a BadRequest failure is emitted and the API is not called.
 */
package guest.remote2

import com.bravatec.android.lib.base.classes.BadRequest
import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.interfaces.Converter
import guest.remote.GuestRemoteApi
import guest.repository.InvitationRepository
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.common.RemoteUrlEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.invitations.RemoteInvitationInfoEntity
import io.reactivex.rxjava3.core.Single
import java.io.File
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.inputs.RemoteInvitationInfoInput
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.inputs.RemoteInvitationMessageInput
import net.wellavik.core.domain.guest.domain.entities.common.UrlEntity
import net.wellavik.core.domain.guest.domain.entities.inputs.InvitationInfoInput
import net.wellavik.core.domain.guest.domain.entities.inputs.InvitationMessageInput
import net.wellavik.core.domain.guest.domain.entities.invitations.InvitationInfoEntity

class InvitationRepositoryImpl(private val remoteGuestDS: GuestRemoteApi) :
    InvitationRepository, Converter {

    /**
     * The upload result is mapped to a UrlEntity, so upload errors and conversion errors both
     * reach the caller as Failure values.
     */
    override fun uploadInvitationImage(imageFile: File): Single<Result<UrlEntity, CustomError>> {
        val singleInvitationImageResult = getRemoteInvitationImageResponse(imageFile)
        return singleInvitationImageResult.map { result ->
            mapToUrl(result)
        }
    }

    private fun getRemoteInvitationImageResponse(imageFile: File): Single<Result<RemoteUrlEntity, CustomError>> =
        remoteGuestDS.uploadImage(imageFile)

    private fun mapToUrl(result: Result<RemoteUrlEntity, CustomError>): Result<UrlEntity, CustomError> =
        when (result) {
            is Success -> try {
                // The conversion runs inside the Single's map, so catching here makes a bad
                // response emit a Failure value instead of an error signal on the stream.
                val invitationImage: UrlEntity = result.value.convert(UrlEntity::class)
                Success(invitationImage)
            } catch (e: Exception) {
                Failure(Unexpected(cause = e))
            }

            is Failure -> result
        }

    override fun getInvitationInfo(): Single<Result<InvitationInfoEntity, CustomError>> {
        return getRemoteInvitationInfoResponse().map { result ->
            mapToInvitationInfo(result)
        }
    }

    private fun getRemoteInvitationInfoResponse(): Single<Result<RemoteInvitationInfoEntity, CustomError>> =
        remoteGuestDS.getInvitationInfo()

    /**
     * Works like mapToUrl but for invitation info: remote failures pass through, and a conversion
     * that throws becomes Unexpected.
     */
    private fun mapToInvitationInfo(result: Result<RemoteInvitationInfoEntity, CustomError>): Result<InvitationInfoEntity, CustomError> =
        when (result) {
            is Success -> try {
                val invitationInfo: InvitationInfoEntity = result.value.convert(InvitationInfoEntity::class)
                Success(invitationInfo)
            } catch (e: Exception) {
                Failure(Unexpected(cause = e))
            }

            is Failure -> result
        }

    override fun sendInvitationMessage(input: InvitationMessageInput):
            Single<Result<Boolean, CustomError>> {
        // The try covers only the input conversion and the building of the Single; errors that the
        // returned Single emits later are not caught here.
        return try {
            val messageInput: RemoteInvitationMessageInput = input.convert(RemoteInvitationMessageInput::class)
            remoteGuestDS.sendInvitationMessage(messageInput)
        } catch (e: Exception) {
            // Input mapping failures are reported as BadRequest, unlike the Unexpected used when a
            // response fails to convert.
            Single.just(Failure(BadRequest(cause = e)))
        }
    }

    override fun updateInvitationInfo(input: InvitationInfoInput): Single<Result<Boolean,
            CustomError>> {
        return try {
            // Follows the same pattern as sendInvitationMessage: a conversion error yields
            // BadRequest without calling the API.
            val informationInput: RemoteInvitationInfoInput = input.convert(RemoteInvitationInfoInput::class)
            remoteGuestDS.updateInvitationInfo(informationInput)
        } catch (e: Exception) {
            Single.just(Failure(BadRequest(cause = e)))
        }
    }
}
