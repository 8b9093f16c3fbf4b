/*
 * Implements the provider with a createClient that never returns and always throws
 * NullPointerException.
 */
package featureflags2

import app.flags2.TraceSession

class StubFeatureFlagsProvider : FeatureFlagsProvider {
    fun createClient(): TraceSession {
        throw NullPointerException()
    }
}
