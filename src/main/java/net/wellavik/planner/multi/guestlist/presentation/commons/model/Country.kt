package net.wellavik.planner.multi.guestlist.presentation.commons.model

import androidx.annotation.Keep

/**
 * A country of the sign-up and location pickers, converted from CountryEntity: desc is its name.
 */
@Keep
data class Country(
    val id: String,
    val code: String?,
    val desc: String,
    val url: String?
)
