// Stand-in for the engagement module's push check (see MarketingCloudSdk.kt): Marketing Cloud
// marks its pushes with "_sid" = "SFMC".
package com.salesforce.marketingcloud.messages.push

import com.google.firebase.messaging.RemoteMessage

object PushMessageManager {
    @JvmStatic
    fun isMarketingCloudPush(message: RemoteMessage): Boolean = message.data["_sid"] == "SFMC"
}
