/*
 * Declares Retrofit GET endpoints for all countries and for a city search, each returning an
 * RxJava Single of the raw Response wrapping a PojoResult list, so callers check status codes and
 * bodies themselves.
 */
package remote.locations

import com.bravatec.android.lib.base.classes.PojoResult
import retrofit2.Response
import retrofit2.http.GET
import net.wellavik.core.core_domain_locations.data.datasources.remotelocations.model.RemoteCityEntity
import net.wellavik.core.core_domain_locations.data.datasources.remotelocations.model.RemoteCountryEntity
import io.reactivex.rxjava3.core.Single
import retrofit2.http.Query

internal interface LocationsApi {

    @GET("countries/all")
    fun getCountries(): Single<Response<PojoResult<List<RemoteCountryEntity>>>>

    @GET("cities/search")
    fun searchCities(
        @Query("searchText") searchText: String,
        @Query("idPais") countryId: String
    ): Single<Response<PojoResult<List<RemoteCityEntity>>>>
}
