package app.domain.repository

import net.wellavik.core.core_domain_user.domain.entities.sharecountdown.ShareCountdownEntity

/** The user's share-countdown card. */
interface UserProfileRepository {
    suspend fun getShareCountdown(): ShareCountdownEntity?
}
