/*
 * Community home-screen card: titles, post actions, user, posts, button and display-tracking
 * event, all nullable, filled by the CommunityData mapper.
 */
package app.homescreen.community

import net.wellavik.core.core_domain_tracking.domain.entities.events.GoogleAnalyticsEvent

data class CommunityEntity (
    val title: String?,
    val subtitle : String?,
    val newPostTitle : String?,
    val lastPostsTitle : String?,
    val postActions : PostActionEntity?,
    val user : UserEntity?,
    val posts :List<PostsEntity>?,
    val communityButton : CommunityButtonEntity?,
    val cardShowTracking : GoogleAnalyticsEvent?
)
