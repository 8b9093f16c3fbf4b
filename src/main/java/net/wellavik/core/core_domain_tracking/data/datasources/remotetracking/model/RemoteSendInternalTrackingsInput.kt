package net.wellavik.core.core_domain_tracking.data.datasources.remotetracking.model

import androidx.annotation.Keep

/**
 * The request model of [net.wellavik.core.core_domain_tracking.domain.entities.SendInternalTrackingsInput]
 * (converted field by field), sent as JSON in the "trackings" form field.
 */
@Keep
class RemoteSendInternalTrackingsInput(val singleTrack: SingleTrack? = null) {

    @Keep
    class SingleTrack(
        val categoryId: String? = null,
        val actionId: String? = null,
        val name: String? = null,
        val extraData: Map<String, String>? = null,
        val fields: Map<String, Any?>? = null,
    )
}
