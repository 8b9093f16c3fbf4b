/*
 * Holds a provider type set through setCurrentType and builds a TraceSession from it on the first
 * read of lazyInstance, caching the result. setCurrentType must therefore come before that first
 * read. A later change of type does not affect the cached session, although createSession still
 * builds a fresh one from any type.
 */
package app.flags2

import featureflags2.FeatureFlagsProvider
import featureflags2.StubFeatureFlagsProvider
import featureflags2.UnleashFeatureFlagsProvider

object TraceSessionProvider {

    private var currentType: FeatureFlagsProvider? = null

    /**
     * Reading before initialization throws IllegalStateException. Because Kotlin's lazy stores
     * nothing when its initializer throws, a later read after setCurrentType still succeeds.
     */
    val lazyInstance: TraceSession by lazy {
        currentType?.let { createSession(it) }
            ?: throw IllegalStateException("Call initialize before getting instance")
    }

    fun createSession(type: FeatureFlagsProvider): TraceSession {
        return when (type) {
            is UnleashFeatureFlagsProvider -> {
                type.createClient()
            }

            is StubFeatureFlagsProvider -> {
                type.createClient()
            }
        }
    }

    fun setCurrentType(type: FeatureFlagsProvider) {
        currentType = type
    }
}
