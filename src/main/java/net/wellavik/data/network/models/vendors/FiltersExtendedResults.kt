/*
 * Holds the list of extended filters; the list itself may be null.
 */
package net.wellavik.data.network.models.vendors

data class FiltersExtendedResults(val filters: List<FilterExtendedData>?)
