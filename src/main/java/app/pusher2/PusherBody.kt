/*
 * Holds a pusher message body whose fields Gson fills by their serialized names, with defaults for
 * any field that is absent. The body and published fields stay private and are visible only
 * through toString.
 */
package app.pusher2

import com.google.gson.annotations.SerializedName

class PusherBody(
    @field:SerializedName("eventType") val eventType: String? = null,
    @field:SerializedName("counter") val counter: Int = 0,
    @field:SerializedName("callback") val callback: String? = null,
    @field:SerializedName("body") private val body: String? = null,
    @field:SerializedName("text") val text: String? = null,
    @field:SerializedName("url") val url: String? = null,
    @field:SerializedName("published") private val published: String? = null,
    @field:SerializedName("idLead") val idLead: String? = null,
) {
    /**
     * Every field is printed inside quotes, counter included, and a null field appears as the text
     * null.
     */
    override fun toString(): String =
        "PusherBody{eventType='$eventType', counter='$counter', callback='$callback', body='$body', " +
            "text='$text', url='$url', published='$published', idLead='$idLead'}"
}
