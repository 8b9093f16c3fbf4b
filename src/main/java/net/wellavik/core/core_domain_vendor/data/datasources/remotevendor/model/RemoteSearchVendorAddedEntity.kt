package net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model

/**
 * RemoteSearchVendorAddedEntity represents the data structure for a search vendor added item in a remote data source.
 *
 * @property url The URL associated with the vendor.
 */
data class RemoteSearchVendorAddedEntity(val url: String?)
