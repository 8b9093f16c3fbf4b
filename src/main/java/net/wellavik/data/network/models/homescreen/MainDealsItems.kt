/*
 * One deal entry; all six fields are non-null, including the isNew flag.
 */
package net.wellavik.data.network.models.homescreen

data class MainDealsItems(
    val id: String,
    val name: String,
    val title: String,
    val description: String,
    val image: String,
    val isNew: Boolean,
)
