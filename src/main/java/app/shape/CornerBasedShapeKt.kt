package app.shape

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Shape whose four corners are each 50 percent of the smallest dimension of the shape.
 */
val defaultShape: CornerBasedShape = percentShape(50)

/**
 * Constructs a new [CornerBasedShape] with all corners set to the same size
 *
 * @param percent is the size of all 4 corners as a percentage (in an integer from 0 to 100)
 * of the smallest dimension of the shape.
 */
fun percentShape(percent: Int): CornerBasedShape = allCornersShape(percentCornerSize(percent))

/**
 * Constructs a new [CornerBasedShape] with all corners set to the same size
 *
 * @param corner the [CornerSize] for all 4 corners
 */
fun allCornersShape(corner: CornerSize): CornerBasedShape =
    CornerBasedShape(corner, corner, corner, corner)

/**
 * Constructs a new [CornerBasedShape] with all corners set to the same size
 *
 * @param size the fixed value of each of the corners
 */
fun dpShape(size: Dp): CornerBasedShape = allCornersShape(dpCornerSize(size))

/**
 * Constructs a new [CornerBasedShape] with a fixed size for each corner, 0.dp by default.
 */
fun cornersShape(
    topStart: Dp = 0.dp,
    topEnd: Dp = 0.dp,
    bottomEnd: Dp = 0.dp,
    bottomStart: Dp = 0.dp,
): CornerBasedShape =
    CornerBasedShape(
        dpCornerSize(topStart),
        dpCornerSize(topEnd),
        dpCornerSize(bottomEnd),
        dpCornerSize(bottomStart)
    )
