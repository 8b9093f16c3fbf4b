/*
 * Models a user profile as nested classes: a response holds one User, which may hold an Avatar,
 * Partner and Venue, and a Venue may hold a Category. Every parameter has a default, so each class
 * can be built with no arguments; user defaults to an empty User, so it is never null.
 */
package net.wellavik.core.core_domain_user.domain.entities.userprofile

class UserProfileResponse(
    val user: User = User()
) {
    /**
     * Each field is nullable and defaults to null, so a caller must check any field before using
     * it.
     */
    class User(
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
        class Avatar(
            val colorHex: String? = null,
            val initial: String? = null,
            val image: String? = null
        )

        class Partner(
            val name: String? = null,
            val email: String? = null,
            val avatar: Avatar? = null
        )

        /**
         * Name, id and listed are var, so they can be reassigned after construction; category is
         * fixed.
         */
        class Venue(
            var name: String? = null,
            var id: Int? = null,
            var listed: Boolean? = null,
            val category: Category? = null
        ) {
            class Category(
                val id: Int? = null,
                val icon: String? = null,
                val description: String? = null,
                val url: String? = null,
                val toolsUrl: String? = null
            )
        }
    }
}
