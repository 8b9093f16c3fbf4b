package net.wellavik.data.network.models.homescreen

/**
 * Guest layer data.
 */
data class ElnoRiaData(
    val title: String?,
    val subtitle: String?,
    val buttonTitle: String?,
    val imageUrl: String?
)
