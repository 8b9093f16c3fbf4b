/*
 * Holds one string value for each named tracking event in a single immutable data object.
 */
package homescreen.adapter

data class TrackingEvents(
    val downloadGuestApp: String,
    val registry: String,
    val dealOptIn: String,
    val dressesList: String,
    val dressClick: String,
    val recommendationClick: String,
    val completeChecklist: String,
    val checklist: String,
    val weddingWebsite: String,
    val summaryClick: String,
    val vendorsSummary: String,
    val budgetSummary: String,
    val checklistSummary: String,
    val guestsSummary: String,
    val websiteSummary: String,
    val rewards: String,
)
