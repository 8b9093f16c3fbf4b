/*
 * Turns a vendors-by-name response into its vendor list. It gives an empty list when the response
 * or its vendors are null.
 */
package app.vendors.search

import generic.TypeHolder
import net.wellavik.data.network.models.vendors.ProvidersVendor
import net.wellavik.data.network.response.vendors.VendorsByNameResponse

class VendorsByNameMapper :
    TypeHolder<VendorsByNameResponse, List<ProvidersVendor>>() {
    fun map(from: VendorsByNameResponse?): List<@JvmSuppressWildcards ProvidersVendor> {
        return from?.vendors ?: arrayListOf()
    }
}
