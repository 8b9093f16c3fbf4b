package featureflags

import io.reactivex.rxjava3.core.Completable

interface RemoteConfig {
    /**
     * The result depends on both the fallback map and whether Google Play Services is available.
     */
    fun resolveValue(
        defaultMap: Map<String, Any>,
        isGooglePlayServicesAvailable: Boolean
    ): Completable

    /**
     * Each property exposes one remote setting: the ...Enabled booleans switch features on or off,
     * the ...Url and title strings supply their targets and labels, and the Int values give counts
     * or limits.
     */
    val isHomeScreenEnabled: Boolean
    val isChecklistEnabled: Boolean
    val isBudgetEnabled: Boolean
    val isGuestListEnabled: Boolean
    val checklistTitle: String
    val budgetTitle: String
    val isVendorSearchEnabled: Boolean
    val vendorSearchUrl: String
    val isMessagesEnabled: Boolean
    val isReviewsEnabled: Boolean
    val maxReviewPhotos: Int
    val reviewsUrl: String
    val websiteUrl: String
    val isWebsiteEnabled: Boolean
    val minSupportedVersion: Int
    val isRegistryEnabled: Boolean
    val registryUrl: String
    val isSeatingChartEnabled: Boolean
    val isInspirationEnabled: Boolean
    val inspirationPageSize: Int
    val isCommunityEnabled: Boolean
    val communityUrl: String
    val isNotificationsEnabled: Boolean
    val helpCenterUrl: String
    val ratingPromptSessions: Int
    val isRatingPromptEnabled: Boolean
    val isDealsEnabled: Boolean
    val isCalendarEnabled: Boolean
    val isSharingEnabled: Boolean
    val isFavoritesEnabled: Boolean
    val isPhotoUploadEnabled: Boolean
    val isInAppUpdateEnabled: Boolean
    val isDarkModeEnabled: Boolean
    val isDeepLinksEnabled: Boolean
    val isProfileEditEnabled: Boolean
    val isVideoCallEnabled: Boolean
    val isMapViewEnabled: Boolean
    val isSearchFiltersEnabled: Boolean
    val isOnboardingEnabled: Boolean
    val isTaskRemindersEnabled: Boolean
}
