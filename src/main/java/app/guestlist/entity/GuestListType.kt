package app.guestlist.entity

/**
 * The guest list card's rows, matched against an item's type (GuestListItemEntity.type). Written
 * from its callers; the API's type strings are the names in lower case (the stand-in serves them).
 */
enum class GuestListType(val value: String) {
    GUESTS("guests"),
    ATTENDING("attending"),
    PENDING("pending"),
    SEATED("seated")
}
