package guest.remote2

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.interfaces.Converter
import guest.remote.GuestRemoteApi
import guest.repository.GuestLayerRepository
import io.reactivex.rxjava3.core.Single
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.guestlayer.RemoteGuestLayerInfoEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.guestlayer.RemoteGuestLayerInfoInput
import net.wellavik.core.domain.guest.domain.entities.guestlayer.GuestLayerInfoEntity
import net.wellavik.core.domain.guest.domain.entities.inputs.GuestLayerInfoInput

/**
 * Wraps GuestRemoteApi for the guest layer and converts its payloads into GuestLayerInfoEntity.
 */
class GuestLayerRepositoryImpl(private val remoteGuestDS: GuestRemoteApi) :
    GuestLayerRepository, Converter {

    override fun getGuestLayerInfo(): Single<Result<GuestLayerInfoEntity, CustomError>> {
        val singleGuestLayerInfoResponse = getRemoteGuestLayerInfoResponse()
        return singleGuestLayerInfoResponse.map {
            mapToGuestLayerInfo(it)
        }
    }

    private fun getRemoteGuestLayerInfoResponse(): Single<Result<RemoteGuestLayerInfoEntity, CustomError>> =
        remoteGuestDS.getGuestLayerInfo()

    /**
     * Conversion errors on a successful payload become Failure(Unexpected); remote failures pass
     * through as they are.
     */
    private fun mapToGuestLayerInfo(result: Result<RemoteGuestLayerInfoEntity, CustomError>): Result<GuestLayerInfoEntity, CustomError> =
        when (result) {
            is Success -> try {
                val guestLayerInfo: GuestLayerInfoEntity = result.value!!.convert(GuestLayerInfoEntity::class)
                Success(guestLayerInfo)
            } catch (e: Exception) {
                Failure(Unexpected(cause = e))
            }

            is Failure -> result
        }

    /**
     * The remote hideGuestLayer result is returned unchanged, with no conversion.
     */
    override fun deleteGuestLayerInfo(): Single<Result<Boolean, CustomError>> =
        remoteGuestDS.hideGuestLayer()

    override fun updateGuestLayerInfo(input: GuestLayerInfoInput): Single<Result<Boolean,
            CustomError>> {
        // Only the input conversion and the call that builds the Single are inside this try.
        return try {
            val informationInput: RemoteGuestLayerInfoInput = input.convert(RemoteGuestLayerInfoInput::class)
            remoteGuestDS.updateGuestLayer(informationInput).map { result ->
                stripResultValue(result)
            }
        } catch (e: Exception) {
            // An input that fails to convert is reported as Failure(Unexpected), not BadRequest,
            // and the remote call is skipped.
            Single.just(Failure(Unexpected(cause = e)))
        }
    }

    // Re-wraps the remote value in a new Success; failures pass through unchanged.
    private fun stripResultValue(result: Result<Boolean, CustomError>): Result<Boolean, CustomError> =
        when (result) {
            is Success -> Success(result.value)
            is Failure -> result
        }
}
