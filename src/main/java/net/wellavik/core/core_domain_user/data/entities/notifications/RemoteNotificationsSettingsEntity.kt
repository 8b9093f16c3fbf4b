/*
 * Holds a user's email address and notification preferences. Notifications splits into Email and
 * Push, and every leaf is a nullable Boolean, so a missing value is distinct from false.
 */
package net.wellavik.core.core_domain_user.data.entities.notifications

class RemoteNotificationsSettingsEntity(
    val email: String?,
    val notifications: Notifications?
) {
    class Notifications(
        val email: Email?,
        val push: Push?
    ) {

        /**
         * Email.community refers to the Community class declared in Notifications, not a nested
         * one.
         */
        class Email(
            val updates: UpdateNotifications?,
            val newsletters: Newsletters?,
            val community: Community?
        ) {

            class UpdateNotifications(
                val canReceiveOnboardingEmail: Boolean?
            )

            class Newsletters(
                val newsletterSubscriptionCode: Boolean?,
                val canReceiveOffersEmail: Boolean?,
                val top5Discussions: Boolean?
            )
        }

        /**
         * Shared by Email and Push, so both channels expose the same five community flags.
         */
        class Community(
            val canReceiveMessagesEmail: Boolean?,
            val canReceiveDiscussionRepliesEmail: Boolean?,
            val canReceiveAddedAsFriendEmail: Boolean?,
            val canReceiveFriendAcceptedEmail: Boolean?,
            val canReceiveDiscussionQuotedEmail: Boolean?
        )

        class Push(
            val community: Community?
        )
    }
}
