package chat.state

/**
 * All fields start null, so null means unset rather than false or zero.
 */
class MessageFlags {
    var detail: Detail? = null
    var muted: Boolean? = null
    var pinned: Boolean? = null
    var archived: Boolean? = null
    var blocked: Boolean? = null
    var total: Int? = null
    var unreadCount: Int? = null

    class Placeholder
    class Detail {
        var marker: String? = null
        var title: String? = null
        var subtitle: String? = null
        var count: Int? = null
    }
}
