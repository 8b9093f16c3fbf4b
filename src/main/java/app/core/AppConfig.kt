/*
 * Returns the first adjusted default locale, or null when that list is empty, and builds loggers.
 */
package app.core

import app.apiinfo.Logger2
import java.util.Locale
import androidx.core.os.LocaleListCompat

class AppConfig {

    fun getLocale(): Locale? = LocaleListCompat.getAdjustedDefault().takeIf { !it.isEmpty }?.get(0)

    fun createLogger(enableLogging: Boolean): Logger2 = Logger2.getLogger(enableLogging)
}
