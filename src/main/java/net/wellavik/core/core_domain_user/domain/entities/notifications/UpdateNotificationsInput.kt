/*
 * Holds a notification settings update split into a push group and an email group. Both groups and
 * every flag inside them are nullable and default to null, so an instance can be built with any
 * subset of values set.
 */
package net.wellavik.core.core_domain_user.domain.entities.notifications

class UpdateNotificationsInput(
    val pushNotifications: PushNotifications? = null,
    val emailNotifications: EmailNotifications? = null
) {
    /**
     * Push group of five Boolean flags, all declared var, so they can be changed after
     * construction.
     */
    class PushNotifications(
        var canReceiveMessagesEmail: Boolean? = null,
        var canReceiveDiscussionRepliesEmail: Boolean? = null,
        var canReceiveAddedAsFriendEmail: Boolean? = null,
        var canReceiveFriendAcceptedEmail: Boolean? = null,
        var canReceiveDiscussionQuotedEmail: Boolean? = null
    )

    /**
     * Email group with the same five flags as the push group plus four more, all mutable and
     * nullable.
     */
    class EmailNotifications(
        var canReceiveMessagesEmail: Boolean? = null,
        var canReceiveDiscussionRepliesEmail: Boolean? = null,
        var canReceiveAddedAsFriendEmail: Boolean? = null,
        var canReceiveFriendAcceptedEmail: Boolean? = null,
        var canReceiveDiscussionQuotedEmail: Boolean? = null,
        var canReceiveOnboardingEmail: Boolean? = null,
        var newsletterSubscriptionCode: Boolean? = null,
        var canReceiveOffersEmail: Boolean? = null,
        var top5Discussions: Boolean? = null
    )
}
