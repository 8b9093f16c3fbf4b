/*
 * Wraps a single nullable URL, so data-class equality compares only that URL.
 */
package net.wellavik.domain.homescreen.vendorsearch.model

data class VendorSearchAddEntity(
    val url: String?,
)
