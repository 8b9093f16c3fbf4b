/*
 * Holds a user's notification settings as a tree of nullable values. The tree has an email string
 * plus email and push preferences, and the email preferences split into updates, newsletters and
 * community groups. Every field defaults to null, so an unset value stays distinct from false and
 * any level may be absent.
 */
package net.wellavik.planner.feature.user_settings.presentation.dialogs.viewmodel.notifications.model

import androidx.annotation.Keep

@Keep
class NotificationsSettings(
    val email: String? = null,
    val notifications: Notifications? = null
) {

    @Keep
    class Notifications(
        val email: Email? = null,
        val push: Push? = null
    ){

        @Keep
        class Email(
            val updates: UpdateNotifications? = null,
            val newsletters: Newsletters? = null,
            val community: Community? = null
        ) {

            @Keep
            class UpdateNotifications(
                val canReceiveOnboardingEmail: Boolean? = null
            )

            @Keep
            class Newsletters(
                val newsletterSubscriptionCode: Boolean? = null,
                val canReceiveOffersEmail: Boolean? = null,
                val top5Discussions: Boolean? = null
            )
        }

        /**
         * This is declared at the Notifications level rather than inside Email, so the same flag
         * set types both Email.community and Push.community.
         */
        @Keep
        class Community(
            val canReceiveMessagesEmail: Boolean? = null,
            val canReceiveDiscussionRepliesEmail: Boolean? = null,
            val canReceiveAddedAsFriendEmail: Boolean? = null,
            val canReceiveFriendAcceptedEmail: Boolean? = null,
            val canReceiveDiscussionQuotedEmail: Boolean? = null
        )

        @Keep
        class Push(
            val community: Community? = null
        )
    }
}
