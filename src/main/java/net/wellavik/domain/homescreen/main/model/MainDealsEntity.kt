/*
 * Immutable list of data-layer deal items plus a non-null title and URL for a view-all entry.
 */
package net.wellavik.domain.homescreen.main.model

import net.wellavik.data.network.models.homescreen.MainDealsItems

data class MainDealsEntity(
    val deals: List<MainDealsItems>,
    val viewAllTitle: String,
    val viewAllUrl: String,
)
