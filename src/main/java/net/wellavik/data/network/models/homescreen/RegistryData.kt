/*
 * Wraps a registry payload, and that response may be null.
 */
package net.wellavik.data.network.models.homescreen

data class RegistryData(
    val response: RegistryResponse?
)
