/*
 * Fetches guest data from the service and maps the response into a GuestsAppEntity. The installed
 * flag is sent as 1 or 0. Subscription runs on the IO scheduler, so callers can subscribe from any
 * thread.
 */
package guests2

import guests.GuestsAppEntity
import guests.toEntity
import net.wellavik.data.network.models.homescreen.GuestsData
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.core.Single
import service.GuestsService

class GuestsRepositoryImpl(
    private val service: GuestsService,
) : GuestsInstalledSource {

    override fun fetchGuests(guestsAppInstalled: Boolean): Single<GuestsAppEntity> {
        // The service takes the flag as 1 or 0
        return service.getGuestsData(if (guestsAppInstalled) 1 else 0)
            .subscribeOn(Schedulers.io())
            .map(::mapGuestsData)
    }

    /**
     * Used as a method reference by map; the conversion itself is done by toEntity.
     */
    private fun mapGuestsData(it: GuestsData): GuestsAppEntity = it.toEntity()
}
