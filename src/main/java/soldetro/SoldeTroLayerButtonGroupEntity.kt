package soldetro

/**
 * Either button may be null.
 */
data class SoldeTroLayerButtonGroupEntity(
    val main: SoldeTroLayerButtonEntity?,
    val close: SoldeTroLayerButtonEntity?,
)
