/*
 * Declares the contract for fetching countries and for searching cities within a country; each
 * call yields a Single carrying either the list or a CustomError, never a raw HTTP response.
 */
package remote.locations

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Result
import net.wellavik.core.core_domain_locations.data.datasources.remotelocations.model.RemoteCityEntity
import net.wellavik.core.core_domain_locations.data.datasources.remotelocations.model.RemoteCountryEntity
import io.reactivex.rxjava3.core.Single

interface LocationsRepository {
    fun getCountries(): Single<Result<List<RemoteCountryEntity>, CustomError>>
    fun searchCities(searchText: String, countryId: String): Single<Result<List<RemoteCityEntity>, CustomError>>
}
