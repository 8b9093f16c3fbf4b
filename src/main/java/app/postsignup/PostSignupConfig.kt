package app.postsignup

import java.io.Serializable

/**
 * Texts for the post-signup layer and its four items (vendors, website, planning and invitations),
 * each with a title, subtitle and action; only the planning strings may be null. It is
 * Serializable, so the whole set can travel as one object.
 */
class PostSignupConfig(
    val layerTitle: String,
    val layerSubtitle: String,
    val layerAction: String,
    val itemVendorsTitle: String,
    val itemVendorsSubtitle: String,
    val itemVendorsAction: String,
    val itemWebsiteTitle: String,
    val itemWebsiteSubtitle: String,
    val itemWebsiteAction: String,
    val itemPlanningTitle: String? = null,
    val itemPlanningSubtitle: String? = null,
    val itemPlanningAction: String? = null,
    val itemInvitationsTitle: String,
    val itemInvitationsSubtitle: String,
    val itemInvitationsAction: String
) : Serializable
