package material.res

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through MaterialIds; each points at the app's own R.
 */
object MaterialIds {
    const val bottomSheet = R.id.design_bottom_sheet
}
