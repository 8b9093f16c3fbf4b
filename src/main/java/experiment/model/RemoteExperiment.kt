package experiment.model

import `in`.FieldAlias

/**
 * FieldAlias pairs each camelCase name with a snake_case alternate; only experimentId and
 * variantName are non-nullable.
 */
data class RemoteExperiment(
    @FieldAlias("bucketingId", alternate = ["bucketing_id"])
    var bucketingId: String?,
    @FieldAlias("bucketingIdType", alternate = ["bucketing_id_type"])
    var bucketingIdType: String?,
    @FieldAlias("createdAt", alternate = ["created_at"])
    var createdAt: String?,
    @FieldAlias("experimentId", alternate = ["experiment_id"])
    var experimentId: String,
    @FieldAlias("updatedAt", alternate = ["updated_at"])
    var updatedAt: String?,
    @FieldAlias("variantId", alternate = ["variant_id"])
    var variantId: String?,
    @FieldAlias("variantName", alternate = ["variant_name"])
    var variantName: String
)
