package app.experiments

/**
 * Only experimentId, variantName and insertedAt are required; the rest may be null.
 */
data class LocalExperiment constructor(
    val bucketingId: String?,
    val bucketingIdType: String?,
    val createdAt: String?,
    val experimentId: String,
    val updatedAt: String?,
    val variantId: String?,
    val variantName: String,
    val insertedAt: Long
)
