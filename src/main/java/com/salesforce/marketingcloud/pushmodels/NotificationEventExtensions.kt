/*
 * Builds the specific click, displayed, open and push-received events from a notification event,
 * each taking the event itself as its base. It also checks whether an SdkEvent is a notification
 * event aimed at a given destination.
 */
@file:JvmName("NotificationEventKt")

package com.salesforce.marketingcloud.pushmodels

import com.salesforce.marketingcloud.sfmcsdk.components.messenger.SdkEvent

fun SdkEvent.isNotificationEventForDestination(destination: Int): Boolean {
    // Matches against the unpacked single-bit set, so a combined mask such as 3 never matches.
    return this is NotificationEvent && this.destinationSet.contains(destination)
}

fun NotificationEvent.toNotificationClickEvent(
    actionType: String,
    actionItemId: String,
    title: String?
) = NotificationClickEvent(
    this,
    actionType,
    actionItemId,
    title,
)

fun NotificationEvent.toNotificationDisplayedEvent() = NotificationDisplayedEvent(
    this,
)

fun NotificationEvent.toNotificationOpenEvent() = NotificationOpenEvent(
    this,
)

fun NotificationEvent.toPushReceivedEvent(
    receivedTimestamp: Long,
    sentTimestamp: Long,
    messageType: String?,
    pushData: MutableMap<String, String>?
) = PushReceivedEvent(
    this,
    receivedTimestamp,
    sentTimestamp,
    messageType,
    pushData,
)
