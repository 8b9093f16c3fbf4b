package net.wellavik.core.domain.guest.data.datasources.remoteguest.model.inputs

/**
 * Remote import guest list item input.
 * @param guests - the list of guests to import.
 * @param eventId - the event identifier.
 */
data class RemoteImportGuestInput(
    val guests: List<ContactInfo> = emptyList(),
    val eventId: Int? = null,
) {
    /**
     * Remote guest input.
     * @param name - the guest's name.
     * @param email - the guest's email.
     * @param phone - the guest's phone.
     */
    class ContactInfo(
        val name: String = "",
        val email: String? = null,
        val phone: String? = null,
    )
}
