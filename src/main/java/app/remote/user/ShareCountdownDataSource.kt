package app.remote.user

import net.wellavik.core.core_domain_user.data.entities.sharecountdown.RemoteShareCountdownEntity

/**
 * Fetches the share countdown; the call takes no user id.
 */
interface ShareCountdownDataSource {
    suspend fun getShareCountdown(): RemoteShareCountdownEntity
}
