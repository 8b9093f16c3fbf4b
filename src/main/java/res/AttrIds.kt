package res

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through AttrIds; each points at the app's own R.
 */
object AttrIds {
    const val EDIT_TEXT_STYLE = R.attr.editTextStyle
}
