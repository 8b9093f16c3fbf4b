/*
 * Wraps exactly one ProfileResponse, which cannot be null, as this data class's only field.
 */
package net.wellavik.data.network.models.homescreen

data class ProfileData(
    val response: ProfileResponse
)
