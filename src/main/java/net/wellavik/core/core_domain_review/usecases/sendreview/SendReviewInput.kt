package net.wellavik.core.core_domain_review.usecases.sendreview

import com.google.gson.annotations.SerializedName

/**
 * The internal review the app-review prompt sends: the user's comment and the app and device it
 * comes from. Converted to the domain SendReviewInput by its JSON names.
 */
data class SendReviewInput(
    val userId: String,
    @SerializedName("comments") val comment: String,
    val appVersion: String,
    val system: String,
    val model: String,
    val deviceToken: String,
)
