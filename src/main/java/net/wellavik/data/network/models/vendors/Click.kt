/*
 * Holds the tracking attributes of a click. Gson reads and writes them under the hyphenated keys
 * named in each SerializedName annotation, which sits on the backing field.
 */
package net.wellavik.data.network.models.vendors

import com.google.gson.annotations.SerializedName

/**
 * Every property defaults to null, so Kotlin emits a no-argument constructor and any absent key
 * stays null.
 */
data class Click(
    @field:SerializedName("data-id-empresa")
    var companyId: String? = null,
    @field:SerializedName("data-id-escaparate")
    var storeFrontId: String? = null,
    @field:SerializedName("data-origin-zone")
    var originId: String? = null,
    @field:SerializedName("data-track-c")
    var category: String? = null,
    @field:SerializedName("data-track-a")
    var action: String? = null,
    @field:SerializedName("data-track-l")
    var label: String? = null,
    @field:SerializedName("data-track-v")
    var value: Int? = null,
    @field:SerializedName("data-track-ni")
    var nonInteractor: Int? = null,
    @field:SerializedName("data-track-cds")
    var customDimensions: String? = null
)
