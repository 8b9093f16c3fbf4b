package res

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through StringResources; each points at the app's own R.
 */
object StringResources {
    const val LOCALE_COUNTRY = R.string.LOCALE_COUNTRY
    const val LOCALE_LANGUAGE = R.string.LOCALE_LANGUAGE
    const val PERMISSION_DENIED_MESSAGE = R.string.PERMISSION_DENIED_MESSAGE
    const val READ_MORE = R.string.READ_MORE
}
