package io.getunleash.android.polling

/** Stand-in for the Unleash SDK's fetch status (see io.getunleash.android.DefaultUnleash). */
enum class Status { SUCCESS, FAILED, NOT_MODIFIED }
