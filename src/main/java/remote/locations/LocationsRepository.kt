package remote.locations

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Result
import net.wellavik.core.core_domain_locations.data.datasources.remotelocations.model.RemoteCityEntity
import net.wellavik.core.core_domain_locations.data.datasources.remotelocations.model.RemoteCountryEntity
import t00.t_2

/**
 * Each call yields a Result whose failure side is a CustomError. RemoteLocationsRepository below
 * is one implementation.
 */
interface LocationsRepository {
    fun getCountries(): t_2<Result<List<RemoteCountryEntity>, CustomError>>
    fun searchCities(searchText: String, countryId: String): t_2<Result<List<RemoteCityEntity>, CustomError>>
}
