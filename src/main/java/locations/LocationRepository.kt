package locations

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single
import net.wellavik.core.core_domain_locations.domain.entities.CityEntity
import net.wellavik.core.core_domain_locations.domain.entities.CountryEntity

/**
 * The locations the sign-up and city pickers offer: every country, and the cities of a country
 * whose name matches a search text.
 */
interface LocationRepository {
    fun getCountries(): Single<Result<List<CountryEntity>, CustomError>>
    fun getCities(searchText: String, countryId: String): Single<Result<List<CityEntity>, CustomError>>
}
