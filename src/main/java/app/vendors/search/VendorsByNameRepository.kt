/*
 * Builds a vendor search query from an optional sector id and search text. It runs the query
 * against DirectoryApi on the IO scheduler and unwraps the response with VendorsByNameMapper.
 */
package app.vendors.search

import net.wellavik.data.network.models.vendors.ProvidersVendor
import net.wellavik.data.network.response.vendors.VendorsByNameResponse
import io.reactivex.rxjava3.core.Single
import vendors.api.DirectoryApi
import io.reactivex.rxjava3.schedulers.Schedulers

class VendorsByNameRepository(
    private val filtersCitiesService: DirectoryApi,
    private val mapper: VendorsByNameMapper
) {
    fun searchVendorsByName(query: Map<String, Any>): Single<List<@JvmSuppressWildcards ProvidersVendor>> {
        return filtersCitiesService.searchVendors(query)
            .subscribeOn(Schedulers.io())
            .map(mapVendors())
    }

    /**
     * A null or empty input leaves its key out, so two empty inputs give an empty map. For
     * example, sectorId "" and strSearch "x" yield only txtStrSearch=x.
     */
    fun buildVendorQuery(sectorId: String?, strSearch: String?): Map<String, Any> {
        val queryMap = HashMap<String, Any>()
        if (sectorId != null && sectorId.isNotEmpty()) {
            queryMap["id_sector"] = sectorId
        }
        if (strSearch != null && strSearch.isNotEmpty()) {
            queryMap["txtStrSearch"] = strSearch
        }
        return queryMap
    }

    private fun mapVendors(): (VendorsByNameResponse) -> List<@JvmSuppressWildcards ProvidersVendor> =
        { mapper.map(it) }
}
