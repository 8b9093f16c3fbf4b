package app.vendors.search

import net.wellavik.data.network.models.vendors.FiltersExtendedData
import net.wellavik.data.network.models.vendors.ProvidersCity
import io.reactivex.rxjava3.core.Single
import vendors.api.FiltersExtendedApi
import io.reactivex.rxjava3.schedulers.Schedulers

class ExtendedFiltersRepository (
    private val filtersExtendedService: FiltersExtendedApi,
    private val mapper: FiltersExtendedMapper
) {

    // Keys taken out of the query and sent as their own service parameters
    private val filterKeys = arrayOf("faqs", "availability", "popularPriceRange", "capacityRange", "diversity")

    fun searchExtended(query: Map<String, String>): Single<FiltersExtendedEntity> {
        // The query is copied so the caller's map is left unchanged. The five filter keys are
        // removed from the copy, so they are never also sent in the remaining map.
        val queryMap = HashMap<String, String>(query)
        // Arguments follow the order of filterKeys, and a key missing from the query is passed as
        // null; a value is sent as the one element of its key's list. All removals run before the
        // remaining map is passed as the last argument.
        return filtersExtendedService.getFiltersExtended(
                queryMap.remove(filterKeys[0])?.let { listOf(it) },
                queryMap.remove(filterKeys[1])?.let { listOf(it) },
                queryMap.remove(filterKeys[2])?.let { listOf(it) },
                queryMap.remove(filterKeys[3])?.let { listOf(it) },
                queryMap.remove(filterKeys[4])?.let { listOf(it) },
                queryMap)
                .subscribeOn(Schedulers.io())
                .map(mapExtended())
    }

    /**
     * Empty ids are skipped so no blank parameter is sent, but isBroadSearch is added even when
     * empty. Values set here overwrite keys of the same name from extra.
     */
    fun buildQueryParams(extra: Map<String, String>, sectorId: String?, groupId: String?, isBroadSearch: String?, providersCity: ProvidersCity?): Map<String, String> {
        val params = HashMap<String, String>(extra)

        sectorId?.takeIf { id -> id.isNotEmpty() }?.let {
            params["id_sector"] = it
        }
        groupId?.takeIf { id -> id.isNotEmpty() }?.let {
            params["id_grupo"] = it
        }

        isBroadSearch?.let {
            params["isBroadSearch"] = it
        }

        if (providersCity != null) {
            providersCity.townId?.takeIf { id -> id.isNotEmpty() }?.let {
                params["id_poblacion"] = it
            }
            // Ids prefixed with "r_" are regions, the rest are provinces
            providersCity.regionId?.takeIf { id -> id.isNotEmpty() }?.let {
                val key: String = when {
                    // For example, "r_12" goes under id_region and "34" goes under id_provincia.
                    it.startsWith("r_") -> "id_region"
                    else -> "id_provincia"
                }
                params[key] = it
            }
                    // An empty geo preference id is dropped, like the other ids.
                    providersCity.geoPreferencesId?.let{
                        if(it.isNotEmpty()){
                            params["prefGeoIpId"] = it
                        } else {
                            null
                        }
                    }
        }
        return params
    }

    private fun mapExtended():
        (FiltersExtendedData) -> FiltersExtendedEntity = { mapper.toEntity(it) }

}
