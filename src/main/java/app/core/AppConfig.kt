package app.core

import app.apiinfo.Logger
import java.util.Locale
import androidx.core.os.LocaleListCompat

class AppConfig {

    /**
     * Yields null whenever takeIf rejects the value, so callers must handle null.
     */
    fun getLocale(): Locale? = LocaleListCompat.getAdjustedDefault().takeIf { !it.f() }?.c(0)

    fun createLogger(enableLogging: Boolean): Logger = Logger.create(enableLogging)
}
