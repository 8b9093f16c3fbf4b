/*
 * A DefaultResponse subtype whose only extra field is a nullable url.
 */
package net.wellavik.data.network.models.homescreen

import net.wellavik.data.network.response.DefaultResponse

data class VendorSearchAddData(
    val url: String?
): DefaultResponse()
