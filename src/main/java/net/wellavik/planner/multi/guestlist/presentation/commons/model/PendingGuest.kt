/*
 * Guest with an id, name parts and email awaiting action.
 */
package net.wellavik.planner.multi.guestlist.presentation.commons.model

import androidx.annotation.Keep

@Keep
data class PendingGuest(val id: Int, val name: String, val lastName: String, val email: String) {
    /**
     * Rebuilt on each read by joining the names with one space.
     */
    val fullName get() = "$name $lastName"
}
