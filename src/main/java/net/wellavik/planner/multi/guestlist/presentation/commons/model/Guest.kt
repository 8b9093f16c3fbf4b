/*
 * Guest entry shown as an inbox item, with nested companions in relatedGuestList and a parentId
 * linking back. The title and fullName properties both join name and lastName with a space. Status
 * values map to JSON strings through Gson annotations.
 */
package net.wellavik.planner.multi.guestlist.presentation.commons.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import model.InboxItem

@Keep
data class Guest(
    override val id: Int,
    val name: String,
    val lastName: String,
    val status: Status?,
    val groupId: Int,
    val menuId: Int,
    val tableId: Int,
    val listId: Int,
    val relatedGuestList: List<Guest>,
    var parentId: Int? = null,
    var isSelected: Boolean = false
) : InboxItem {

    override val title: String
        get() = "$name $lastName"

    val fullName: String
        get() = "$name $lastName"

    /**
     * Uses the ordinal rather than value, so NONE yields 3 instead of -1, and a null status gives
     * PENDING's 0.
     */
    val statusId: Int
        get() = status?.ordinal ?: Status.PENDING.ordinal

    @Keep
    enum class Status(val value: Int) {
        @SerializedName("0")
        PENDING(0),

        @SerializedName("1")
        ATTENDING(1),

        @SerializedName("2")
        DECLINED(2),

        @SerializedName("-1")
        NONE(-1);

        companion object {
            /**
             * Linear search over all constants, returning null for unmatched numbers such as 5.
             */
            fun findByValue(value: Int): Status? {
                for (status in values()) {
                    if (status.value == value) return status
                }
                return null
            }
        }
    }
}
