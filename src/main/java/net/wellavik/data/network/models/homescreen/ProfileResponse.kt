/*
 * Combines marriage status, optional wedding date, start and end times and background photo with
 * form data that cannot be null.
 */
package net.wellavik.data.network.models.homescreen

data class ProfileResponse(
    val isMarried: Boolean,
    val weddingDate: Long?,
    val weddingStartTime: String?,
    val weddingEndTime: String?,
    val backgroundPhoto: String?,
    val formData: ProfileFormData
)
