package net.wellavik.core.core_domain_vendor.domain.entities

/**
 * A link with its text. LinkEntity() stands for no link: both fields are empty.
 */
data class LinkEntity(
    val title: String = "",
    val url: String = ""
)
