/*
 * Describes a user profile as a tree of nullable values, where the top-level profile holds
 * personal and wedding details plus location ids and names, and nests a Partner, an Avatar and a
 * Venue with its Category. Every property defaults to null, so an instance can be built with any
 * subset of fields. Only Venue's name, id and listed can be reassigned; every other property is
 * read-only.
 */
package net.wellavik.planner.multi.home.presentation.dialogs.editprofile.viewmodel.model

import androidx.annotation.Keep

@Keep
class UserProfileV2(
    val id: Long? = null,
    val username: String? = null,
    val fullName: String? = null,
    val isUserMarried: Boolean? = null,
    val avatar: Avatar? = null,
    val role: String? = null,
    val aboutMe: String? = null,
    val weddingDate: Long? = null,
    val celebrationStartTime: String? = null,
    val celebrationEndTime: String? = null,
    val guestCount: Int? = null,
    val aboutMyWedding: String? = null,
    val phoneNumber: String? = null,
    val estimatedCost: String? = null,
    val countryId: Int? = null,
    val regionId: Int? = null,
    val regionName: String? = null,
    val cityId: Int? = null,
    val cityName: String? = null,
    val partner: Partner? = null,
    val venue: Venue? = null
) {

    /**
     * Reuses Avatar, so a partner's picture has the same colour, initial and image fields as the
     * profile owner's.
     */
    @Keep
    class Partner(
        val name: String? = null,
        val email: String? = null,
        val avatar: Avatar? = null
    )

    @Keep
    class Avatar(
        val colorHex: String? = null,
        val initial: String? = null,
        val image: String? = null
    )

    /**
     * name, id and listed are var, so they can change after construction while category cannot.
     */
    @Keep
    class Venue(
        var name: String? = null,
        var id: Int? = null,
        var listed: Boolean? = null,
        val category: Category? = null
    ) {

        @Keep
        class Category(
            val id: Int? = null,
            val icon: String? = null,
            val description: String? = null,
            val url: String? = null,
            val toolsUrl: String? = null
        )
    }
}
