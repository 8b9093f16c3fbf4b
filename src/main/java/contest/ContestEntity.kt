package contest

/**
 * The card that `talsano.card.CardViewHolder` binds: its message, image, caption, subtitle, action and
 * title. In no file; written from the holder's binding of it.
 */
data class ContestEntity(
    val message: String?,
    val imageUrl: String?,
    val caption: String?,
    val subtitle: String?,
    val action: String?,
    val title: String?,
)
