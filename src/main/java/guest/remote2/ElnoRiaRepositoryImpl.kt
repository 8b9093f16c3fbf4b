package guest.remote2

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.interfaces.Converter
import guest.remote.GuestRemoteApi
import guest.repository.ElnoRiaRepository
import io.reactivex.rxjava3.core.Single
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.elnoria.RemoteElnoRiaInfoEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.elnoria.RemoteElnoRiaInfoInput
import net.wellavik.core.domain.guest.domain.entities.elnoria.ElnoRiaInfoEntity
import net.wellavik.core.domain.guest.domain.entities.inputs.ElnoRiaInfoInput

/**
 * Wraps GuestRemoteApi for the guest layer and converts its payloads into ElnoRiaInfoEntity.
 */
class ElnoRiaRepositoryImpl(private val remoteGuestDS: GuestRemoteApi) :
    ElnoRiaRepository, Converter {

    override fun getElnoRiaInfo(): Single<Result<ElnoRiaInfoEntity, CustomError>> {
        val singleElnoRiaInfoResponse = getRemoteElnoRiaInfoResponse()
        return singleElnoRiaInfoResponse.map {
            mapToElnoRiaInfo(it)
        }
    }

    private fun getRemoteElnoRiaInfoResponse(): Single<Result<RemoteElnoRiaInfoEntity, CustomError>> =
        remoteGuestDS.getElnoRiaInfo()

    /**
     * Conversion errors on a successful payload become Failure(Unexpected); remote failures pass
     * through as they are.
     */
    private fun mapToElnoRiaInfo(result: Result<RemoteElnoRiaInfoEntity, CustomError>): Result<ElnoRiaInfoEntity, CustomError> =
        when (result) {
            is Success -> try {
                val elnoRiaInfo: ElnoRiaInfoEntity = result.value!!.convert(ElnoRiaInfoEntity::class)
                Success(elnoRiaInfo)
            } catch (e: Exception) {
                Failure(Unexpected(cause = e))
            }

            is Failure -> result
        }

    /**
     * The remote hideElnoRia result is returned unchanged, with no conversion.
     */
    override fun deleteElnoRiaInfo(): Single<Result<Boolean, CustomError>> =
        remoteGuestDS.hideElnoRia()

    override fun updateElnoRiaInfo(input: ElnoRiaInfoInput): Single<Result<Boolean,
            CustomError>> {
        // Only the input conversion and the call that builds the Single are inside this try.
        return try {
            val informationInput: RemoteElnoRiaInfoInput = input.convert(RemoteElnoRiaInfoInput::class)
            remoteGuestDS.updateElnoRia(informationInput).map { result ->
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
