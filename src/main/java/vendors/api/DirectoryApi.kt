package vendors.api

import k41.f_2
import k41.u_2
import net.wellavik.data.network.models.vendors.FiltersCitiesData
import net.wellavik.data.network.response.vendors.VendorsByNameResponse
import t00.t_2

/**
 * Keeps Map<String, Any?> free of `? extends` wildcards in the Java signature that reflection
 * reads.
 */
@JvmSuppressWildcards
interface DirectoryApi {
    @f_2("directory/search")
    fun searchVendors(@u_2 query: Map<String, Any?>): t_2<VendorsByNameResponse>

    @f_2("directory/filters/cities")
    fun getFiltersCities(@k41.t_2("searchText") query: String): t_2<FiltersCitiesData>
}
