package consent.onetrust

/**
 * The consent categories the app asks the consent SDK about, each by its group id in the SDK's
 * configuration.
 */
enum class OptanonCategory(val groupId: String) {
    ANALYTIC("C0002"),
    PERSONALISATION("C0003"),
    TARGETING("C0004"),
    SOCIAL_MEDIA("C0005"),
}
