/*
 * Models a remote filter group with name, ids, count and a nullable list of nested Filter items.
 */
package net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model

class RemoteFilterGroupEntity(
    val name: String?,
    val groupId: String?,
    val sectorId: String?,
    val count: Int?,
    val items: List<Filter>?
) {
    /**
     * Adds a current flag.
     */
    class Filter(
        val name: String?,
        val groupId: String?,
        val sectorId: String?,
        val count: Int?,
        val current: Boolean?
    )
}
