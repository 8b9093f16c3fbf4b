/*
 * Guest details input where name, ageRange and isHotelNeed are non-null and eventList defaults to
 * empty.
 */
package net.wellavik.core.domain.guest.domain.entities.inputs

class GuestInfoInput(
	val name: String,
	val ageRange: Int,
	val isHotelNeed: Boolean,
	val eventList: List<Event> = listOf(),
	val id: Int?,
	val parentId: Int?,
	val email: String?,
	val phone: String?,
	val mobile: String?,
	val address: String?,
	val zipCode: String?,
	val city: String?,
	val state: String?,
	val notes: String?,
	val lastName: String?,
	val groupId: Int?,
	val gender: Int? = Gender.DEFAULT.id,
	val idCity: String?,
	val idCountry: String?,
	val idRegion: String?,
	val status: Int?,
	val menuId: String?,
	val tableId: String?
) {
	/**
	 * The gender field stores the Int id rather than the enum, and defaults to DEFAULT.id, which
	 * is 0.
	 */
	enum class Gender(val id: Int) {
		DEFAULT(0), MAN(1), WOMAN(2)
	}

	/**
	 * The status fields here are plain Int? values, so each is expected to match one of these ids.
	 */
	enum class Status(val status: Int) {
		PENDING(0), ATTENDING(1), DECLINED(2)
	}

	/**
	 * Per-event entry in which only id is required.
	 */
	class Event(
		val id: Int, val status: Int?, val listId: Int?, val tableId: Int?, val menuId: Int?
	)


}
