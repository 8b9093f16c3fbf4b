/*
 * Shapes a review request for the remote side, naming fields in snake_case for Gson and for a
 * string map.
 */
package net.wellavik.core.core_domain_review.data.datasources.remotereview.model

import com.google.gson.annotations.SerializedName

data class RemoteSendReviewInput(
    val review: String = "1",
    val comments: String = "",
    @SerializedName(value = "id_user", alternate = ["userId"]) val id_user: String = "",
    @SerializedName(value = "version", alternate = ["appVersion"]) val version: String = "",
    val system: String = "",
    val model: String = "",
    @SerializedName(value = "device_token", alternate = ["deviceToken"]) val device_token: String = ""
) {
    /**
     * The keys repeat the serialized names, so the map and the Gson form use the same field names.
     */
    fun toFieldMap(): Map<String, String> =
        mapOf(
            "review" to review,
            "comments" to comments,
            "id_user" to id_user,
            "version" to version,
            "system" to system,
            "model" to model,
            "device_token" to device_token
        )
}
