/*
 * Fetches city filter data for a text query from DirectoryApi on the IO scheduler. It converts the
 * result to a FiltersCitiesEntity through the injected mapper.
 */
package app.vendors.search

import net.wellavik.data.network.models.vendors.FiltersCitiesData
import io.reactivex.rxjava3.core.Single
import vendors.api.DirectoryApi
import io.reactivex.rxjava3.schedulers.Schedulers

class CitiesSearchRepository (
    private val filtersCitiesService: DirectoryApi,
    private val mapper: FiltersCitiesMapper
) {

    fun searchCities(query: String): Single<FiltersCitiesEntity> {
        return filtersCitiesService.getFiltersCities(query)
            .subscribeOn(Schedulers.io())
            .map(mapCity())
    }

    private fun mapCity():
        (FiltersCitiesData) -> FiltersCitiesEntity = { mapper.toEntity(it) }

}
