package app.ui.gesture

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through ResourceIdTable; each points at the app's own R.
 */
object ResourceIdTable {
    @JvmField val attrIdSet105: IntArray = R.styleable.GuestListItemLayout
    const val sharedIntValue = R.styleable.GuestListItemLayout_sharedIntValue
}
