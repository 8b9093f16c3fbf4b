/*
 * Exposes an error reporter, built from a context and a set of product-usage tags.
 */
package jalsarix

import android.content.Context

interface AnalyticsComponent {
    val analytics: ErrorReporter

    interface Builder {
        fun setContext(context: Context): Builder
        fun setProductUsage(productUsage: Set<String>): Builder
        fun build(): AnalyticsComponent
    }
}
