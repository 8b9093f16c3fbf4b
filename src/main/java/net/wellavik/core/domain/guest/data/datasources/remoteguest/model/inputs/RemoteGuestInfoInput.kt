package net.wellavik.core.domain.guest.data.datasources.remoteguest.model.inputs

import com.bravatec.android.lib.base.interfaces.Converter
import com.google.gson.annotations.SerializedName

/**
 * Guest info input
 * Entity used to insert a new guest in guest list
 */
class RemoteGuestInfoInput : Converter {

    /** Guest identifier in guest list */
    var id: Int? = null
        /**
         * Setters are private, so code outside this class can read these values but not assign
         * them.
         */
        private set

    /** Guest parent identifier in guest list */
    var parentId: Int? = null
        private set

    /** Guest state in guest list */
    var status: Int? = null
        /**
         * status is an Int code; the state field further down is a separate String.
         */
        private set

    /** Guest group in guest list */
    var groupId: Int? = null
        private set

    /** Guest age range */
    val ageRange: Int = -1

    /** Guest gender */
    var gender: Int? = null
        private set

    /** Guest name in guest list */
    val name: String = ""

    /** Guest last name in guest list */
    var lastName: String? = null
        private set

    /** Guest hotel needs in guest list */
    @SerializedName(value = "needsHotel", alternate = ["isHotelNeed"])
    var needsHotel: Boolean = false
        /**
         * Non-null and false by default, unlike the nullable fields around it.
         */
        private set

    /** Guest phone in guest list */
    var phone: String? = null
        private set

    /** Guest mobile phone in guest list */
    var mobile: String? = null
        private set

    /** Guest email in guest list */
    var email: String? = null
        private set

    /** Guest notes in guest list */
    var notes: String? = null
        private set

    /** Guest address in guest list */
    var address: String? = null
        private set

    /** Guest state in guest list */
    var state: String? = null
        private set

    /** Guest zipCode in guest list */
    var zipCode: String? = null
        private set

    /** Guest city in guest list */
    var city: String? = null
        private set

    /** Guest idCountry in guest list */
    var idCountry: String? = null
        /**
         * These location ids are Strings, while groupId and status are Int.
         */
        private set

    /** Guest idRegion in guest list */
    var idRegion: String? = null
        private set

    /** Guest idCity in guest list */
    var idCity: String? = null
        private set

    /** Guest events info in guest list */
    var eventsInfo: String = ""

    /** Menu identifier */
    var menuId: String? = null
        private set

    /** Table identifier */
    var tableId: String? = null
        private set

    /**
     * Here menuId and tableId are Int, while the outer class holds them as String. id stays -1,
     * and the other fields can only be set inside Event.
     */
    internal class Event {
        /** Event identifier */
        val id: Int = -1

        /** Menu guest id for menu section */
        var menuId: Int? = null
            private set

        /** List guest id for menu section */
        var listId: Int? = null
            private set

        /** Table guest id for table section */
        var tableId: Int? = null
            private set

        /** Guest state for guest and swap lists */
        var status: Int? = null
            private set
    }
}
