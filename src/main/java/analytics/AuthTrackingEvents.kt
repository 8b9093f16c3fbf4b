package analytics

/**
 * The web analytics call of a finished sign-up; [authType] is the sign-up's tracking name (form,
 * facebook, google).
 */
object AuthTrackingEvents {
    fun registerEvent(section: String?, authType: String): String =
        "ga_trackEventAll('SignUpTracking', 'a-submit', 'd-mobile_app+s-${section?.takeIf { it.isNotEmpty() } ?: "form"}+dt-$authType+native', 0, 1);"
}
