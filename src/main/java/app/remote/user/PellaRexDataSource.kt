package app.remote.user

import net.wellavik.core.core_domain_user.data.entities.pellarex.RemotePellaRexEntity

/**
 * Fetches the share countdown; the call takes no user id.
 */
interface PellaRexDataSource {
    suspend fun getPellaRex(): RemotePellaRexEntity
}
