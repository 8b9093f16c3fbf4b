/*
 * Groups the search and found entities; each may be null on its own.
 */
package net.wellavik.domain.homescreen.main.model

data class OptionsEntity(
    val search: SearchEntity?,
    val found: FoundEntity?
)
