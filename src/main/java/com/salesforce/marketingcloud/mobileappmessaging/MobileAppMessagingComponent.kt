/*
 * Contract for one piece of the messaging module: a name, optional JSON state, setup against an
 * initialization status builder, and teardown.
 */
package com.salesforce.marketingcloud.mobileappmessaging

import org.json.JSONException
import org.json.JSONObject

internal interface MobileAppMessagingComponent {
   fun componentName(): String
   @Throws(JSONException::class)
   fun componentState(): JSONObject?
   fun init(statusBuilder: MobileAppMessagingInitializationStatus.Builder)
   fun tearDown(changingApplication: Boolean)
}
