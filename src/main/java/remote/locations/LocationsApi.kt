package remote.locations

import com.bravatec.android.lib.base.classes.PojoResult
import g41.x_2
import k41.f_2
import net.wellavik.core.core_domain_locations.data.datasources.remotelocations.model.RemoteCityEntity
import net.wellavik.core.core_domain_locations.data.datasources.remotelocations.model.RemoteCountryEntity
import t00.t_2

/**
 * Paths are relative to the apiUrl that RemoteLocationsRepository passes to HttpClient.create.
 */
internal interface LocationsApi {

    @f_2("countries/all")
    fun getCountries(): t_2<x_2<PojoResult<List<RemoteCountryEntity>>>>

    /**
     * The country id goes out under the name idPais, so renaming the Kotlin parameter does not
     * change the request.
     */
    @f_2("cities/search")
    fun searchCities(
        @k41.t_2("searchText") searchText: String,
        @k41.t_2("idPais") countryId: String
    ): t_2<x_2<PojoResult<List<RemoteCityEntity>>>>
}
