package io.getunleash.android.data

/** Stand-in for the Unleash SDK's toggle (see io.getunleash.android.DefaultUnleash). */
data class Toggle(val name: String, val enabled: Boolean = false)
