/*
 * Bundles an invitation with its events, templates and vendor category into one remote response.
 */
package net.wellavik.core.domain.guest.data.datasources.remoteguest.model.invitations

import com.google.gson.annotations.SerializedName
import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model.RemoteVendorCategoryEntity

/**
 * Invitation and vendorCategory have no default, so callers must pass them, though null is
 * accepted.
 */
data class RemoteInvitationInfoEntity(
    val invitation: RemoteInvitationEntity?,
    @SerializedName(value = "eventList", alternate = ["events"])
    val events: List<Event>? = null,
    @SerializedName(value = "templateList", alternate = ["templates"])
    val templates: List<RemoteInvitationTemplateEntity>? = null,
    val vendorCategory: RemoteVendorCategoryEntity?
) {
    data class Event(
        val id: Int? = null,
        val title: String? = null,
    )
}
