/*
 * Adapts the remote locations source to LocationRepository by converting each country or city
 * model it returns into a domain entity. A Failure passes through unchanged. On Success, each
 * element is converted one at a time, and an element that throws during conversion is dropped
 * rather than failing the whole result.
 */
package locations.remote

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.interfaces.Converter
import locations.LocationRepository
import net.wellavik.core.core_domain_locations.data.datasources.remotelocations.model.RemoteCityEntity
import net.wellavik.core.core_domain_locations.data.datasources.remotelocations.model.RemoteCountryEntity
import net.wellavik.core.core_domain_locations.domain.entities.CityEntity
import net.wellavik.core.core_domain_locations.domain.entities.CountryEntity
import remote.locations.LocationsRepository
import io.reactivex.rxjava3.core.Single

class RemoteLocationsRepository(
    private val remoteDataSource: LocationsRepository
) : LocationRepository,Converter {

    /**
     * For example, if three countries come back and one fails to convert, the Success holds two;
     * an empty source list gives an empty Success.
     */
    override fun getCountries(): Single<Result<List<CountryEntity>, CustomError>> = remoteDataSource.getCountries().map { result ->
        when (result) {
            is Failure -> result
            is Success -> {
                // Entries that fail to convert are skipped
                val listResult = (result.value as Iterable<RemoteCountryEntity>).mapNotNull { countryEntity ->
                    try {
                        countryEntity.convert(CountryEntity::class)
                    } catch (e: Exception) {
                        null
                    }
                }
                // A Success is returned even when every entry was dropped, so an empty list does
                // not show that conversion failed.
                Success(listResult)
            }
        }
    }

    /**
     * searchText and countryId go to searchCities as given; mapNotNull keeps the order of the
     * cities that convert.
     */
    override fun getCities(searchText: String, countryId: String): Single<Result<List<CityEntity>, CustomError>> = remoteDataSource.searchCities(searchText,countryId).map { result ->
        when (result) {
            is Failure -> result
            is Success -> {
                // Entries that fail to convert are skipped
                val listResult = (result.value as Iterable<RemoteCityEntity>).mapNotNull { countryEntity ->
                    try {
                        countryEntity.convert(CityEntity::class)
                    } catch (e: Exception) {
                        null
                    }
                }
                Success(listResult)
            }
        }
    }
}
