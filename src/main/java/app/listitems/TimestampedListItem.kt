package app.listitems

/**
 * Interface para items que representam eventos com timestamp.
 */
interface TimestampedListItem : ChatItem {
    /** Timestamp do evento */
    val timestamp: Long
}
