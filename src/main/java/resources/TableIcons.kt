package resources

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through TableIcons; each points at the app's own R.
 */
object TableIcons {
    const val genericTableIcon = R.drawable.generic_table_icon
    const val rectangularOneSideTableIcon = R.drawable.rectangular_one_side_table_icon
    const val rectangularTableIcon = R.drawable.rectangular_table_icon
    const val roundTableIcon = R.drawable.round_table_icon
    const val squareTableIcon = R.drawable.square_table_icon
}
