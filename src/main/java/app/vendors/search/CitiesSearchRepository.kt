package app.vendors.search

import net.wellavik.data.network.models.vendors.FiltersCitiesData
import t00.t_2
import vendors.api.DirectoryApi

class CitiesSearchRepository (
    private val filtersCitiesService: DirectoryApi,
    private val mapper: FiltersCitiesMapper
) {

    /**
     * The injected mapper turns each cities response into a FiltersCitiesEntity.
     */
    fun searchCities(query: String): t_2<FiltersCitiesEntity> {
        return filtersCitiesService.getFiltersCities(query)
            .r(q10.a_2.b())
            .j(mapCity())
    }

    private fun mapCity():
        (FiltersCitiesData) -> FiltersCitiesEntity = { mapper.toEntity(it) }

}
