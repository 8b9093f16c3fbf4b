/*
 * Extends a notification event with the action a user clicked. It copies source, destinations,
 * buId and message from an existing event and adds the action fields to the parent's JSON.
 */
package com.salesforce.marketingcloud.pushmodels

import org.json.JSONException
import org.json.JSONObject

class NotificationClickEvent internal constructor(
    notificationEvent: NotificationEvent,
    val actionType: String,
    val actionItemId: String,
    val title: String?
) : NotificationEvent(
    notificationEvent.source,
    notificationEvent.destinations,
    notificationEvent.buId,
    notificationEvent.notificationMessage
) {
    @Throws(JSONException::class)
    override fun toJson(): JSONObject {
        val json = super.toJson()

        json.put("actionType", actionType)
        json.put("actionItemId", actionItemId)
        // A null title goes to JSONObject.put, which removes the key rather than storing a null.
        json.put("title", title)

        return json
    }
}
