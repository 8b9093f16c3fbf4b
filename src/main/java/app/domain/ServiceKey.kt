package app.domain

/**
 * The services whose version path segment DomainConfig.serviceVersions gives.
 */
enum class ServiceKey {
    CORE,
    PUSHER,
    NATIVE_ONBOARDING,
    NATIVE_VENDORS,
    NATIVE_VENDORS_HSC_V2,
    NATIVE_CHAT,
    NATIVE_HOME,
    NATIVE_CHECKLIST,
    NATIVE_INBOX,
}
