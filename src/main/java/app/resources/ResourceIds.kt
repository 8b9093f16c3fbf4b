package app.resources

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through ResourceIds; each points at the app's own R.
 */
object ResourceIds {
    const val extraCount = R.styleable.UserSettingCellView_extraCount
    const val initialFlag = R.styleable.UserSettingCellView_initialFlag
    @JvmField val userSettingCellViewAttrs: IntArray = R.styleable.UserSettingCellView
}
