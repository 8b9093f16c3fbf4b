package screens

/**
 * The native sections whose API base URL ApiErrorReporter builds from DomainConfig.
 */
enum class NativeScreen {
    NATIVE_ONBOARDING,
    NATIVE_HOME,
    NATIVE_VENDORS,
    NATIVE_CHAT,
    NATIVE_CHECKLIST,
    NATIVE_INBOX,
}
