/*
 * Bundles one invitation with its events, templates and a vendor category; both lists default to
 * empty, so only invitation and vendorCategory must be given.
 */
package net.wellavik.core.domain.guest.domain.entities.invitations

import net.wellavik.core.core_domain_vendor.domain.entities.VendorCategoryEntity

data class InvitationInfoEntity(
    val invitation: InvitationEntity,
    val eventList: List<Event> = emptyList(),
    val templateList: List<InvitationTemplateEntity> = emptyList(),
    val vendorCategory: VendorCategoryEntity,
) {
    /**
     * Event holds only a nullable id and a nullable title.
     */
    data class Event(
        val id: Int? = null,
        val title: String? = null,
    )
}
