/*
 * Wrapper whose only field is a nullable WebsitesResponse, so callers must null-check it.
 */
package net.wellavik.data.network.models.homescreen

data class WebsitesData(
    val response: WebsitesResponse?
)
