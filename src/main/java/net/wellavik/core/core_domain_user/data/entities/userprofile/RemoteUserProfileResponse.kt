/*
 * Models the user profile response: one nullable user with identity, wedding details, location ids
 * and names, partner and venue, each nested object also nullable.
 */
package net.wellavik.core.core_domain_user.data.entities.userprofile

class RemoteUserProfileResponse(
    val user: User?
) {

    /**
     * estimatedCost arrives as a String here while guestCount is an Int; weddingDate is a raw Long
     * and the celebration times stay unparsed strings.
     */
    class User(
        val id: Long?,
        val username: String?,
        val fullName: String?,
        val isUserMarried: Boolean?,
        val avatar: Avatar?,
        val role: String?,
        val aboutMe: String?,
        val weddingDate: Long?,
        val celebrationStartTime: String?,
        val celebrationEndTime: String?,
        val guestCount: Int?,
        val aboutMyWedding: String?,
        val phoneNumber: String?,
        val estimatedCost: String?,
        val countryId: Int?,
        val regionId: Int?,
        val regionName: String?,
        val cityId: Int?,
        val cityName: String?,
        val partner: Partner?,
        val venue: Venue?
    ) {

        /**
         * Reused for both the user's own avatar and the partner's avatar.
         */
        class Avatar(
            val colorHex: String?,
            val initial: String?,
            val image: String?
        )

        class Partner(
            val name: String?,
            val email: String?,
            val avatar: Avatar?
        )

        /**
         * name, id and listed are var and can be changed after parsing, while category stays
         * read-only.
         */
        class Venue(
            var name: String?,
            var id: Int?,
            var listed: Boolean?,
            val category: Category?
        ) {
            /**
             * Holds display data plus two separate URL strings, url and toolsUrl, all nullable.
             */
            class Category(
                val id: Int?,
                val icon: String?,
                val description: String?,
                val url: String?,
                val toolsUrl: String?
            )
        }
    }
}
