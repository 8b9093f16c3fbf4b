package app.core

import app.apiinfo.Logger
import java.util.Locale
import t4.h_2

class AppConfig {

    /**
     * Yields null whenever takeIf rejects the value, so callers must handle null.
     */
    fun getLocale(): Locale? = h_2.d().takeIf { !it.f() }?.c(0)

    fun createLogger(enableLogging: Boolean): Logger = Logger.create(enableLogging)
}
