package app.pusher2

import `in`.c_2

class PusherBody(
    @field:c_2("eventType") val eventType: String? = null,
    @field:c_2("counter") val counter: Int = 0,
    @field:c_2("callback") val callback: String? = null,
    @field:c_2("body") private val body: String? = null,
    @field:c_2("text") val text: String? = null,
    @field:c_2("url") val url: String? = null,
    @field:c_2("published") private val published: String? = null,
    @field:c_2("idLead") val idLead: String? = null,
) {
    /**
     * Includes the private body and published fields, so logging this object prints every field.
     */
    override fun toString(): String =
        "PusherBody{eventType='$eventType', counter='$counter', callback='$callback', body='$body', " +
            "text='$text', url='$url', published='$published', idLead='$idLead'}"
}
