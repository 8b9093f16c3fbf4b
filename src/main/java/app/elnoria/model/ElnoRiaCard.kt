package app.elnoria.model

/**
 * onButtonClick is a var, so a handler can be attached after the card is built.
 */
data class ElnoRiaCard(
    val title: String? = null,
    val subtitle: String? = null,
    val buttonTitle: String? = null,
    val imageUrl: String? = null,
    var onButtonClick: (() -> Unit)? = null
)
