package res

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through ColorDimenIds; each points at the app's own R.
 */
object ColorDimenIds {
    const val LINK_COLOR = R.color.LINK_COLOR
    const val TEXT_COLOR = R.color.TEXT_COLOR
}
