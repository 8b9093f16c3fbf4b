/*
 * Describes a seating table by id, name, seat size and shape, and always reports itself as
 * editable, but unlike the other groups it is not an Entity.
 */
package net.wellavik.planner.multi.guestlist.presentation.commons.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class GuestTable(override val id: Int,
    override val name: String,
    val size: Int,
    val type: Type) : GuestListGroup {
    override fun canEdit() = true

    /**
     * Gson maps each shape by its SerializedName, which equals its value string, so RECTANGULAR
     * reads and writes as "2side".
     */
    @Keep
    enum class Type(val value: String) {
        @SerializedName("round")
        ROUND("round"),
        @SerializedName("square")
        SQUARE("square"),
        @SerializedName("generic")
        GENERIC("generic"),
        @SerializedName("2side")
        RECTANGULAR("2side"),
        @SerializedName("1side")
        RECTANGULAR_ONE_SIDE("1side")
    }
}
