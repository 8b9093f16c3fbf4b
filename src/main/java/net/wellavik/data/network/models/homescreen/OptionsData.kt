/*
 * Pairs search data with found data; either one may be null.
 */
package net.wellavik.data.network.models.homescreen

data class OptionsData(
    val search: SearchData?,
    val found: FoundData?
)
