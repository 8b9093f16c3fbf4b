package net.wellavik.planner.multi.guestlist.presentation.fragments.manageguest.model.guestinfo

/** The guest as the form edits it: each field is written as the user types or picks it, and sent on save. */
class FormInfoGuestEditable(
    var id: Int? = null,
    var name: String? = "",
    var lastName: String? = "",
    var groupId: Int? = null,
    var groupName: String? = null,
    var ageRange: Int = 0,
    var gender: Int = Gender.DEFAULT.value,
    var isHotelNeed: Boolean = false,
    var email: String = "",
    var phone: String = "",
    var mobile: String = "",
    var address: String = "",
    var city: String = "",
    var state: String = "",
    var zipCode: String = "",
    var notes: String? = "",
    var idCity: String? = null,
    var idCountry: String? = null,
    var idRegion: String? = null,
    var status: Int? = null,
    var tableId: String? = null,
    var menuId: String? = null,
    var isCouple: Boolean = false,
    var isRelatedGuest: Boolean = false,
    var eventList: MutableList<FormEventInfo> = mutableListOf(),
    var tableName: String? = null,
    var menuName: String? = null
) {
    /** The guest's choices in one event it is invited to. */
    class FormEventInfo(
        val id: Int,
        var status: Int? = null,
        var selectedTable: Selected? = null,
        var selectedMenu: Selected? = null,
        var selectedList: Selected? = null,
        var checked: Boolean = true
    )

    data class Selected(val id: Int?, val title: String?)

    enum class Gender(val value: Int) { DEFAULT(0), MAN(1), WOMAN(2) }

    enum class GenderType(val value: Int) { DEFAULT(0), MAN(1), WOMAN(2) }
}
