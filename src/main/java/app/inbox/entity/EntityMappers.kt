/*
 * Converts network inbox data into the app's inbox entities through extension functions that copy
 * each field one to one. InboxData.toInboxEntity is the entry point: it reads the nested response
 * and maps each conversation with toConversationEntity, which calls toContactEntity, which in turn
 * calls toAvatarInboxEntity; the response's link becomes a button through toButtonEntity. Each
 * nested object is mapped only when it is non-null, so a missing part yields null rather than an
 * empty entity.
 */
package app.inbox.entity

import com.bravatec.android.lib.base.extensions.convert
import net.wellavik.core.core_domain_tracking.domain.entities.events.GoogleAnalyticsEvent
import net.wellavik.data.network.models.homescreen.AvatarInboxData
import net.wellavik.data.network.models.homescreen.ContactData
import net.wellavik.data.network.models.homescreen.ConversationData
import net.wellavik.data.network.models.homescreen.InboxData
import net.wellavik.data.network.models.homescreen.LinkData
import tracking.TrackingParamsMapper

fun AvatarInboxData.toAvatarInboxEntity() =
    AvatarInboxEntity(
        photoUrl = photoUrl,
        colorHex = colorHex,
        initial = initial
    )

/**
 * Tracking params go through TrackingParamsMapper only when present, so trackingParams stays null
 * otherwise.
 */
fun LinkData.toButtonEntity() =
    ButtonEntity(
        title = title,
        url = url,
        trackingParams = trackingParams?.let { TrackingParamsMapper.toTrackingParams(it) }
    )

fun ContactData.toContactEntity() =
    ContactEntity(
        id = id,
        name = name,
        online = online,
        avatar = avatar?.toAvatarInboxEntity()
    )

fun ConversationData.toConversationEntity() =
    ConversationEntity(
        id = id,
        folderId = folderId,
        body = body,
        messagesCount = messagesCount,
        lastMessageDate = lastMessageDate,
        unreadMessagesCount = unreadMessagesCount,
        read = read,
        archived = archived,
        reminder = reminder,
        url = url,
        type = type,
        contact = contact?.toContactEntity()
    )

/**
 * A null response makes every field null, while an empty conversation list maps to an empty list,
 * not null.
 */
fun InboxData.toInboxEntity() = InboxEntity(
    title = response?.title,
    conversations = response?.conversations?.let { conversationList ->
        conversationList.map { conversation ->
            conversation.toConversationEntity()
        }
    },
    button = response?.button?.toButtonEntity(),
    cardShowTracking = response?.trackingParams?.convert(GoogleAnalyticsEvent::class)
)
