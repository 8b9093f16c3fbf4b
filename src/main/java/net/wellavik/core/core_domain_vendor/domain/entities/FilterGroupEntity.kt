/*
 * Describes a filter group and its nested Filter options; every field is nullable, and Filter adds
 * a current flag.
 */
package net.wellavik.core.core_domain_vendor.domain.entities

class FilterGroupEntity (
    val name: String?,
    val groupId: String?,
    val sectorId: String?,
    val count: Int?,
    val items: List<Filter>?
) {
    class Filter(
        val name: String?,
        val groupId: String?,
        val sectorId: String?,
        val count: Int?,
        val current: Boolean?
    )
}
