package payments.resources

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through StringIds; each points at the app's own R.
 */
object StringIds {
    const val ADD_CARD_TITLE = R.string.ADD_CARD_TITLE
    const val BACS_TITLE = R.string.BACS_TITLE
    const val BANK_TITLE = R.string.BANK_TITLE
    const val CARD_TITLE = R.string.CARD_TITLE
    const val SAVE_CARD_TITLE = R.string.SAVE_CARD_TITLE
}
