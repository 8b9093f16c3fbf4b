/*
 * Contract for importing guests from an ImportGuestInput, emitting a Boolean or an ErrorResponse.
 */
package app.usecase.importguest

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import net.wellavik.core.domain.guest.usecases.importguest.ImportGuestInput
import io.reactivex.rxjava3.core.Single

interface ImportGuestUseCase {
    fun importGuests(input: ImportGuestInput): Single<Result<Boolean, ErrorResponse>>
}
