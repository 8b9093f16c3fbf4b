package com.salesforce.marketingcloud.mobileappmessaging.analytics

import com.salesforce.marketingcloud.pushmodels.NotificationEvent
import com.salesforce.marketingcloud.pushmodels.PushReceivedEvent
import com.salesforce.marketingcloud.sfmcsdk.components.messenger.OnApplicationForegroundEvent

/**
* Public interface for recording engagement events.
* This interface provides methods for recording user interactions with mobile app messaging content.
*/
interface EngagementEventsListener {

    /**
     * Records that the app was opened by the user.
     *
     * @param onApplicationForegroundEvent The event raised when the app comes to the foreground
     */
    fun recordAppOpen(onApplicationForegroundEvent: OnApplicationForegroundEvent)


    /**
     * Records that a push notification was received.
     *
     * @param pushReceivedEvent The push received event containing notification details
     */
    fun recordPushReceived(pushReceivedEvent: PushReceivedEvent)
    
    /**
     * Records a push button click.
     *
     * @param notificationEvent The NotificationEvent containing the clicked push button data
     */
    fun recordPushButtonClick(notificationEvent: NotificationEvent)
    
    /**
     * Records a push notification image click.
     *
     * @param notificationEvent The NotificationEvent containing the clicked push image data
     */
    fun recordPushImageClick(notificationEvent: NotificationEvent)
    
    /**
     * Records an app open event from a push notification.
     *
     * @param notificationEvent The NotificationEvent containing the push notification data
     */
    fun recordAppOpenFromPush(notificationEvent: NotificationEvent)
}
