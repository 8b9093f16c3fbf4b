/*
 * Models a budget card that inherits trackingParams from CardData.
 */
package net.wellavik.data.network.models.homescreen

import com.google.gson.annotations.SerializedName

data class BudgetResponse(
    val title: String?,
    val estimatedCost: Cost?,
    val finalCost: Cost?,
    val background: BackgroundData?,
    val button: LinkData?
) : CardData() {
    data class Cost(
        val title: String?,
        @SerializedName(value = "num", alternate = ["value"]) val value: String?
    )
}
