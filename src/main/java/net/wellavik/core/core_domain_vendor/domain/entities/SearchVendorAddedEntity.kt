/*
 * Wraps one url; the default allows construction with no arguments.
 */
package net.wellavik.core.core_domain_vendor.domain.entities

data class SearchVendorAddedEntity (
    val url: String = ""
)
