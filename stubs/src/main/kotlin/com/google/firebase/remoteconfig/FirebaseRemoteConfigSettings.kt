package com.google.firebase.remoteconfig

/**
 * Stand-in for Firebase Remote Config's fetch settings (see FirebaseRemoteConfig): the minimum
 * fetch interval and the fetch timeout, in seconds.
 */
class FirebaseRemoteConfigSettings private constructor(
    val minimumFetchIntervalInSeconds: Long,
    val fetchTimeoutInSeconds: Long,
) {
    class Builder {
        private var minimumFetchInterval = 12 * 60 * 60L
        private var fetchTimeout = 60L

        fun setMinimumFetchIntervalInSeconds(seconds: Long) = apply { minimumFetchInterval = seconds }

        fun setFetchTimeoutInSeconds(seconds: Long) = apply { fetchTimeout = seconds }

        fun build() = FirebaseRemoteConfigSettings(minimumFetchInterval, fetchTimeout)
    }
}
