/*
 * Declares how to fetch the guests entity, given whether the guests app is installed.
 */
package guests2

import guests.GuestsAppEntity
import io.reactivex.rxjava3.core.Single

interface GuestsInstalledSource {
    fun fetchGuests(guestsAppInstalled: Boolean): Single<GuestsAppEntity>
}
