/*
 * Models notification settings as a tree: an email value plus Notifications, which splits into
 * Email and Push groups. Every leaf is a nullable Boolean, so null can mark a setting the payload
 * left out, apart from an explicit false.
 */
package net.wellavik.core.core_domain_user.domain.entities.notifications

class NotificationsSettingsEntity(
    val email: String? = null,
    val notifications: Notifications? = null
) {
    class Notifications(
        val email: Email? = null,
        val push: Push? = null
    ) {
        class Email(
            val updates: UpdateNotifications? = null,
            val newsletters: Newsletters? = null,
            val community: Community? = null
        ) {
            class UpdateNotifications(
                val canReceiveOnboardingEmail: Boolean? = null
            )

            class Newsletters(
                val newsletterSubscriptionCode: Boolean? = null,
                val canReceiveOffersEmail: Boolean? = null,
                val top5Discussions: Boolean? = null
            )
        }

        class Push(
            val community: Community? = null
        )

        /**
         * Declared at the Notifications level so Email.community and Push.community share this one
         * type and its five flags.
         */
        class Community(
            val canReceiveMessagesEmail: Boolean? = null,
            val canReceiveDiscussionRepliesEmail: Boolean? = null,
            val canReceiveAddedAsFriendEmail: Boolean? = null,
            val canReceiveFriendAcceptedEmail: Boolean? = null,
            val canReceiveDiscussionQuotedEmail: Boolean? = null
        )
    }
}
