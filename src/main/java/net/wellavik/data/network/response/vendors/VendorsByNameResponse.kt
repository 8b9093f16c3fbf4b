/*
 * Extends BaseResponse with an inner wrapper around a vendor list; the private setter stops code
 * outside this class from replacing that wrapper.
 */
package net.wellavik.data.network.response.vendors

import net.wellavik.data.base.BaseResponse
import net.wellavik.data.base.InnerResponse
import net.wellavik.data.network.models.vendors.ProvidersVendor

class VendorsByNameResponse : BaseResponse() {
    var response: InnerResponse<List<ProvidersVendor>>? = null
        private set

    /**
     * Null whenever response is null, so callers must check before iterating.
     */
    val vendors: List<ProvidersVendor>?
        get() = response?.results
}
