/*
 * Contract for marking a vendor as booked or not booked, each emitting one Single of a Result.
 */
package usecase

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single

interface VendorConsentUseCase {
    fun optInVendor(vendorId: Int): Single<Result<Any, ErrorResponse>>
    fun optOutVendor(vendorId: Int): Single<Result<Any, ErrorResponse>>
}
