/*
 * Batch of contacts to import, each needing only a name, with an optional eventId.
 */
package net.wellavik.core.domain.guest.domain.entities.inputs

data class ImportGuestInput(
	val guests: List<ContactInfo>, val eventId: Int?
) {
	class ContactInfo(
		val name: String, val email: String?, val phone: String?
	)
}
