package experiment.model

import com.google.gson.annotations.SerializedName

/**
 * SerializedName pairs each camelCase name with a snake_case alternate; only experimentId and
 * variantName are non-nullable.
 */
data class RemoteExperiment(
    @SerializedName("bucketingId", alternate = ["bucketing_id"])
    var bucketingId: String?,
    @SerializedName("bucketingIdType", alternate = ["bucketing_id_type"])
    var bucketingIdType: String?,
    @SerializedName("createdAt", alternate = ["created_at"])
    var createdAt: String?,
    @SerializedName("experimentId", alternate = ["experiment_id"])
    var experimentId: String,
    @SerializedName("updatedAt", alternate = ["updated_at"])
    var updatedAt: String?,
    @SerializedName("variantId", alternate = ["variant_id"])
    var variantId: String?,
    @SerializedName("variantName", alternate = ["variant_name"])
    var variantName: String
)
