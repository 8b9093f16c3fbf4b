package guestlist.requestform

/** What an RSVP request message links to: the couple's wedding website, or the public RSVP page. */
enum class MessageMode {
    WEDDING_WEBSITE,
    PUBLIC_URL,
}
