/*
 * Maps an ItemAction to the drawable used as its navigation icon, returning the default drawable
 * for any action not listed.
 */
package dashboard.navigation

import app.resources2.DrawableRes
import app.tools.stats.ItemAction

@androidx.annotation.DrawableRes
internal fun ItemAction.iconResFor(): Int =
    when (this) {
        ItemAction.BUDGET -> DrawableRes.navBudget
        ItemAction.CHECKLIST -> DrawableRes.navChecklist
        ItemAction.GUEST_LIST -> DrawableRes.navGuestList
        ItemAction.VENDOR -> DrawableRes.navVendor
        ItemAction.WEBSITE -> DrawableRes.navWebsite
        else -> DrawableRes.navDefault
    }
