/*
 * Abstraction for sending internal trackings remotely, which reports success as a Boolean or
 * failure as a CustomError in a Single.
 */
package app.tracking.remote

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Result

import net.wellavik.core.core_domain_tracking.data.datasources.remotetracking.model.RemoteSendInternalTrackingsInput

import io.reactivex.rxjava3.core.Single

interface InternalTrackingService {
    fun sendInternalTrackings(
        input: RemoteSendInternalTrackingsInput
    ): Single<Result<Boolean, CustomError>>
}
