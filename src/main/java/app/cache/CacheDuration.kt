/*
 * Holds a shared cache lifetime: ten days in milliseconds, which is 864,000,000.
 */
package app.cache

import java.util.concurrent.TimeUnit

object CacheDuration {

    val TEN_DAYS_MILLIS: Long = TimeUnit.DAYS.toMillis(10)
}
