package locations

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single
import net.wellavik.core.core_domain_locations.domain.entities.CityEntity
import net.wellavik.core.core_domain_locations.domain.entities.CountryEntity

/**
 * Countries and cities of the app's location service, as domain entities
 * (implemented by [locations.remote.RemoteLocationsRepository]).
 */
interface LocationRepository {
    fun getCountries(): Single<Result<List<CountryEntity>, CustomError>>
    fun getCities(searchText: String, countryId: String): Single<Result<List<CityEntity>, CustomError>>
}
