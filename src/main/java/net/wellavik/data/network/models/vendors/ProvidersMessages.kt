/*
 * Models a vendor messages section in which every field is nullable. Message keeps a timestamp in
 * seconds and formats it on demand as a short local date-time string.
 */
package net.wellavik.data.network.models.vendors

import java.text.DateFormat
import java.util.Date

data class ProvidersMessages(val sectionTitle: String?,
                             val hasPendingMessages: Boolean?,
                             val button: Button?,
                             val pendingMessages: PendingMessages?,
                             val items: List<Message>?) {

    data class Message(val id: Int? = null, val status: String? = null, val url: String? = null, val image: String? = null,
                       val vendor: String? = null, val timestamp: Long? = null, val subject: String? = null, val text: String? = null) {

        /**
         * Declared in the body rather than the constructor, these vars are left out of the data
         * class's equals, hashCode, toString and copy.
         */
        var sectionTitle: String? = null
        var buttonTitle: String? = null
        var buttonUrl: String? = null
        var date: String? = null
            private set

        /**
         * Returns null when timestamp is null; for example, 90 becomes Date(90000), which is
         * formatted in the default locale's short date and time style.
         */
        fun getDateFromTimestamp(): String? {
            timestamp?.let {
                val date = Date(it * 1000) // *1000 is to convert seconds to milliseconds
                val sdf = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT) // the format of your date
                return sdf.format(date)
            }
            return null
        }
    }

    data class PendingMessages(val title: String?, val link: String?)

    data class Button(val title: String?, val url: String?)
}
