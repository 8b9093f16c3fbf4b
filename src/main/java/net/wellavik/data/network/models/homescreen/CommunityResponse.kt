/*
 * Community card fields, all nullable; extending CardData lets it be used wherever a CardData is
 * expected.
 */
package net.wellavik.data.network.models.homescreen

data class CommunityResponse(
    val title: String?,
    val subtitle: String?,
    val newPostTitle: String?,
    val lastPostsTitle: String?,
    val postActions: PostActionData?,
    val user: UserCommunityData?,
    val posts: List<PostsDataItem>?,
    val communityButton: LinkData?,
) : CardData()
