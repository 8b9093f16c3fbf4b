package res

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through DimenIds; each points at the app's own R.
 */
object DimenIds {
    const val detailHeaderMarginEnd = R.dimen.detailHeaderMarginEnd
    const val filter_dialog_width = R.dimen.filter_dialog_width
    const val ott_bottom_sheet_width = R.dimen.ott_bottom_sheet_width
}
