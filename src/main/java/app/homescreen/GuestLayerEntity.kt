/*
 * Holds the nullable texts and image address for a guest layer.
 */
package app.homescreen

data class GuestLayerEntity(
    val title: String?,
    val subtitle: String?,
    val buttonTitle: String?,
    val imageUrl: String?
)
