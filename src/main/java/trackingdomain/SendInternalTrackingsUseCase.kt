package trackingdomain

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single
import net.wellavik.core.core_domain_tracking.domain.entities.SendInternalTrackingsInput

/** Sends one internal tracking; true once the API took it. */
interface SendInternalTrackingsUseCase {
    fun sendInternalTrackings(input: SendInternalTrackingsInput): Single<Result<Boolean, CustomError>>
}
