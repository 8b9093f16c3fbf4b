package featureflags2

/**
 * The kinds of feature-flag client TraceSessionProvider can build a session from.
 */
sealed interface FeatureFlagsProvider
