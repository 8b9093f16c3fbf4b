package vendors.api

import k41.f_2
import k41.u_2
import net.wellavik.data.network.models.vendors.FiltersExtendedData
import t00.t_2

@JvmSuppressWildcards
interface FiltersExtendedApi {
    /**
     * Every list parameter may be null, but the map may not; pass an empty map when nothing extra
     * applies.
     */
    @f_2("directory/filters/extended")
    fun getFiltersExtended(
        @k41.t_2("faqs[]") faqs: Iterable<Any>?,
        @k41.t_2("dates[]") availability: Iterable<Any>?,
        @k41.t_2("popularPriceRange[]") prices: Iterable<Any>?,
        @k41.t_2("capacityRange[]") capacity: Iterable<Any>?,
        @k41.t_2("attributes[]") attributes: Iterable<Any>?,
        @u_2 query: Map<String, String>,
    ): t_2<FiltersExtendedData>
}
