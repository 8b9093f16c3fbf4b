/*
 * Maps homescreen network models into community domain entities. The CommunityData mapper is the
 * entry point: it reads its response and calls the other mappers for nested parts (post actions to
 * actions, posts to owners to avatars, user to avatar, link to button). Each nested mapper runs
 * only when its source is non-null; missing parts stay null instead of defaulting.
 */
package app.homescreen.community

import tracking.toTrackingParams
import com.bravatec.android.lib.base.extensions.convert
import net.wellavik.core.core_domain_tracking.domain.entities.events.GoogleAnalyticsEvent
import net.wellavik.data.network.models.homescreen.ActionsData
import net.wellavik.data.network.models.homescreen.AvatarData
import net.wellavik.data.network.models.homescreen.CommunityData
import net.wellavik.data.network.models.homescreen.LinkData
import net.wellavik.data.network.models.homescreen.OwnerItem
import net.wellavik.data.network.models.homescreen.PostActionData
import net.wellavik.data.network.models.homescreen.PostsDataItem
import net.wellavik.data.network.models.homescreen.UserCommunityData
import net.wellavik.domain.homescreen.avatar.model.AvatarEntity

fun ActionsData.toEntity(): ActionsEntity {
    return ActionsEntity(
        text = this.text,
        url = this.url,
        color = this.color
    )
}

/**
 * Tracking params are converted only when present, otherwise left null.
 */
fun LinkData.toEntity(): CommunityButtonEntity {
    return CommunityButtonEntity(
        title = this.title,
        url = this.url,
        trackingParams = this.trackingParams?.toTrackingParams()
    )
}

/**
 * Every field reads through the nullable response, so a null response yields an entity with all
 * fields null, and a null posts list stays null rather than empty.
 */
fun CommunityData.toEntity(): CommunityEntity {
    return CommunityEntity(
        title = this.response?.title,
        subtitle = this.response?.subtitle,
        newPostTitle = this.response?.newPostTitle,
        lastPostsTitle = this.response?.lastPostsTitle,
        postActions = this.response?.postActions?.toEntity(),
        user = this.response?.user?.toEntity(),
        posts = this.response?.posts?.map { it.toEntity() },
        communityButton = this.response?.communityButton?.toEntity(),
        cardShowTracking = this.response?.trackingParams?.convert(GoogleAnalyticsEvent::class)
    )
}

fun OwnerItem.toEntity(): OwnerEntity {
    return OwnerEntity(
        name = this.name,
        avatar = this.avatar?.toEntity(),
        lastActivity = this.lastActivity
    )
}

fun PostActionData.toEntity(): PostActionEntity {
    return PostActionEntity(
        title = this.title,
        items = this.items?.map { it.toEntity() }
    )
}

fun PostsDataItem.toEntity(): PostsEntity {
    return PostsEntity(
        title = this.title,
        type = ThreadType.createType(this.type ?: 0),
        label = this.label,
        description = this.description,
        url = this.url,
        owner = this.owner?.toEntity()
    )
}

fun UserCommunityData.toEntity(): UserEntity {
    return UserEntity(
        name = this.name,
        avatar = this.avatar?.toEntity()
    )
}

fun AvatarData.toEntity(): AvatarEntity {
    return AvatarEntity(
        name = this.name,
        initial = this.initial,
        userId = this.userId,
        colorHex = this.colorHex,
        urlPhoto = this.urlPhoto
    )
}
