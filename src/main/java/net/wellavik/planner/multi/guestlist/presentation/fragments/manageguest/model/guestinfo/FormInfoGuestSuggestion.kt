/*
 * Holds one guest suggestion's id, names and email, and shows it as a single display name.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.manageguest.model.guestinfo

import androidx.annotation.Keep

@Keep
data class FormInfoGuestSuggestion(
    val id: Int = -1,
    val name: String = "",
    val lastName: String = "",
    val email: String = ""
) {

    /**
     * An empty last name gives only the first name, so "Ann" and "" give "Ann" with no trailing
     * space.
     */
    override fun toString(): String = when {
        lastName.isNotEmpty() -> "$name $lastName"
        else -> name
    }
}
