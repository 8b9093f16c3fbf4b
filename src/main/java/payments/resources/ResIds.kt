package payments.resources

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through ResIds; each points at the app's own R.
 */
object ResIds {
    const val BACS_DESCRIPTION = R.drawable.bacs_description
    const val BANK_DESCRIPTION = R.drawable.bank_description
    const val BANK_ICON = R.drawable.bank_icon
    const val CARD_DESCRIPTION = R.drawable.card_description
    const val CARD_ICON = R.drawable.card_icon
}
