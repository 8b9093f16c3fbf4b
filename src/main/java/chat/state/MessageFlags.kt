package chat.state

import com.google.gson.annotations.SerializedName

/**
 * All fields start null, so null means unset rather than false or zero. Each is read from the
 * concierge status answer's field named on it.
 */
class MessageFlags {
    @SerializedName("concierge") var detail: Detail? = null
    @SerializedName("resetTimeInBanquets") var muted: Boolean? = null
    @SerializedName("showGlobe") var pinned: Boolean? = null
    @SerializedName("trigger") var archived: Boolean? = null
    @SerializedName("resetManuallyClosed") var blocked: Boolean? = null
    @SerializedName("minTimeInBanquets") var total: Int? = null
    @SerializedName("minTimeManuallyClosed") var unreadCount: Int? = null

    class Placeholder
    class Detail {
        @SerializedName("url") var marker: String? = null
        @SerializedName("body") var title: String? = null
        @SerializedName("conversationId") var subtitle: String? = null
        @SerializedName("numPending") var count: Int? = null
    }
}
