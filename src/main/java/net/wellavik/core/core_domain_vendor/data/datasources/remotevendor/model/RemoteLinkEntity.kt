/*
 * Pairs a nullable title and URL; two instances are equal when both fields match.
 */
package net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model

data class RemoteLinkEntity(
    val title: String?,
    val url: String?
)
