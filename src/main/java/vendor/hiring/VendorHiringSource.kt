package vendor.hiring

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import reactive.Single
import types.TypeToken

interface VendorHiringSource {

    /**
     * Errors come back as Failure values inside the Single, not as errors.
     */
    fun <T> fetchHiring(
        vendorId: String,
        categoryId: String,
        hired: Boolean,
        type: TypeToken<T>,
    ): Single<Result<T, ErrorResponse>>
}
