/*
 * Contract for fetching website info: the caller names the class it wants and gets one Result
 * holding that type or an ErrorResponse.
 */
package guest.rsvp.usecase

import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.ErrorResponse

import net.wellavik.core.domain.guest.domain.entities.inputs.WebsiteInfoInput

import kotlin.reflect.KClass

import io.reactivex.rxjava3.core.Single

interface WebsiteInfoUseCase {

    fun <T : Any> fetch(input: WebsiteInfoInput, type: KClass<T>):
            Single<Result<T, ErrorResponse>>
}
