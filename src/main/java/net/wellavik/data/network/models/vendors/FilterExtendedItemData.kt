/*
 * One filter item; selected defaults to false when the constructor omits it.
 */
package net.wellavik.data.network.models.vendors

data class FilterExtendedItemData(

    val type: String?,
    val title: String?,
    val value: String?,
    val selected: Boolean? = false
)
