package trackingdomain

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single
import net.wellavik.core.core_domain_tracking.domain.entities.SendInternalTrackingsInput

/** Sends the app's internal trackings (what a form was sent with) to the web's tracking endpoint. */
interface SendInternalTrackingsUseCase {
    fun sendInternalTrackings(input: SendInternalTrackingsInput): Single<Result<Boolean, CustomError>>
}
