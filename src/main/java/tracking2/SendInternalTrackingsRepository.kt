/*
 * Sends internal tracking events by converting the domain input to the remote request model and
 * passing it to the remote service, whose Single is returned as is. Exceptions thrown while
 * converting or starting the call reach callers as a Single holding a Failure, not as a thrown
 * exception.
 */
package tracking2

import app.tracking.remote.InternalTrackingService
import trackingdomain.SendInternalTrackingsUseCase
import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.interfaces.Converter
import net.wellavik.core.core_domain_tracking.data.datasources.remotetracking.model.RemoteSendInternalTrackingsInput
import net.wellavik.core.core_domain_tracking.domain.entities.SendInternalTrackingsInput
import io.reactivex.rxjava3.core.Single

class SendInternalTrackingsRepository(private val remoteDataSource: InternalTrackingService) :
    SendInternalTrackingsUseCase,
    Converter {

    override fun sendInternalTrackings(input: SendInternalTrackingsInput): Single<Result<Boolean, CustomError>> =
        try {
            // Only exceptions thrown synchronously here are caught; errors the returned Single
            // emits later pass through unchanged.
            remoteDataSource.sendInternalTrackings(
                input.convert(
                    RemoteSendInternalTrackingsInput::class
                )
            )
        } catch (e: Exception) {
            // A failed conversion or send is reported as an unexpected failure result
            Single.just(Failure(Unexpected(cause = e)))
        }
}
