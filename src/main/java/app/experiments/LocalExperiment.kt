/*
 * Room entity for the experiments table, one row per experimentId. insertedAt is stored as a Long,
 * while createdAt and updatedAt remain strings.
 */
package app.experiments

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "experiments")
data class LocalExperiment constructor(
    val bucketingId: String?,
    val bucketingIdType: String?,
    val createdAt: String?,
    @PrimaryKey val experimentId: String,
    val updatedAt: String?,
    val variantId: String?,
    val variantName: String,
    val insertedAt: Long
)
