/*
 * Holds the texts, image address and mutable button callback for one guest-layer card.
 */
package app.guestlayer.model

data class GuestLayerCard(
    val title: String? = null,
    val subtitle: String? = null,
    val buttonTitle: String? = null,
    val imageUrl: String? = null,
    var onButtonClick: (() -> Unit)? = null
)
