package app.tracking

/**
 * A tracking event that the card feed (homecards/HomeCardsAdapter.kt) posts on the home screen's
 * view model: the event with its optional name and label. No file of the tree holds it: written
 * from its caller.
 */
data class TrackingParams2(val event: String, val name: String?, val label: String?)
