/*
 * Describes a notification-settings update as two optional groups of nullable flags, with every
 * property defaulting to null, so a caller sets only the groups and flags it wants.
 */
package net.wellavik.core.core_domain_user.usecases.notificationssettings.update

import androidx.annotation.Keep

@Keep
class UpdateNotificationsSettingsInput(
    val pushNotifications: PushNotifications? = null,
    val emailNotifications: EmailNotifications? = null,
) {

    /**
     * The flags are vars, so they can be set after construction.
     */
    @Keep
    class PushNotifications(
        var canReceiveMessagesEmail: Boolean? = null,
        var canReceiveDiscussionRepliesEmail: Boolean? = null,
        var canReceiveAddedAsFriendEmail: Boolean? = null,
        var canReceiveFriendAcceptedEmail: Boolean? = null,
        var canReceiveDiscussionQuotedEmail: Boolean? = null,
    )

    /**
     * Has the same five flags as the push group plus four more, all nullable Booleans.
     */
    @Keep
    class EmailNotifications(
        var canReceiveMessagesEmail: Boolean? = null,
        var canReceiveDiscussionRepliesEmail: Boolean? = null,
        var canReceiveAddedAsFriendEmail: Boolean? = null,
        var canReceiveFriendAcceptedEmail: Boolean? = null,
        var canReceiveDiscussionQuotedEmail: Boolean? = null,
        var canReceiveOnboardingEmail: Boolean? = null,
        var newsletterSubscriptionCode: Boolean? = null,
        var canReceiveOffersEmail: Boolean? = null,
        var top5Discussions: Boolean? = null,
    )
}
