package app.guestlist.entity

/**
 * The counts of the guest list card, matched by the items' type (findItemByType). In no file;
 * written from its callers (app/guestlist2/GuestListBindings.kt); the values are this copy's.
 */
enum class GuestListType(val value: String) {
    GUESTS("guests"),
    ATTENDING("attending"),
    PENDING("pending"),
    SEATED("seated")
}
