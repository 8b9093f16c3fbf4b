/*
 * Holds the review details to send; every field is a non-null string with a default.
 */
package net.wellavik.core.core_domain_review.domain.entities.inputs

data class SendReviewInput(
    val review: String = "1",
    val comments: String = "",
    val userId: String = "",
    val appVersion: String = "",
    val system: String = "",
    val model: String = "",
    val deviceToken: String = ""
)
