package net.wellavik.data.network.models.homescreen

/**
 * Guest layer data.
 */
data class GuestLayerData(
    val title: String?,
    val subtitle: String?,
    val buttonTitle: String?,
    val imageUrl: String?
)
