/*
 * Offers static entry points, callable from Java, for parsing a NotificationMessage from push data
 * and for setting its notification id. Parsing forwards to NotificationMessage.fromPushData along
 * with its exceptions.
 */
package com.salesforce.marketingcloud.pushmodels

import com.salesforce.marketingcloud.pushmodels.exceptions.InvalidJsonException
import com.salesforce.marketingcloud.pushmodels.exceptions.MissingFieldException
import com.salesforce.marketingcloud.pushmodels.exceptions.UnsupportedWidgetException

class NotificationMessageAccessor {
    companion object {
        @JvmStatic
        @Throws(
            InvalidJsonException::class,
            MissingFieldException::class,
            UnsupportedWidgetException::class
        )
        fun fromPushData(data: Map<String, String>): NotificationMessage = NotificationMessage.fromPushData(data)

        @JvmStatic
        fun notificationId(message: NotificationMessage, id: Int) {
            // Mutates the given message in place and returns nothing.
            message.notificationId = id
        }
    }
}
