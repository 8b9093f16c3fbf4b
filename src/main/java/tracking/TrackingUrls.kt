package tracking

/**
 * The web analytics calls of the login and sign-up forms; [section] is where the form was opened
 * from (the "s-" part), "form" when unknown.
 */
object TrackingUrls {
    private fun event(category: String, action: String, label: String) =
        "ga_trackEventAll('$category', '$action', '$label', 0, 1);"

    private fun section(section: String?) = section?.takeIf { it.isNotEmpty() } ?: "form"

    fun login(section: String?) = event("LoginTracking", "a-submit", "d-mobile_app+s-${section(section)}+dt-login+native")

    fun facebookLogin(section: String?) = event("LoginTracking", "a-click", "d-mobile_app+s-${section(section)}+dt-fb+native")

    fun googleLogin(section: String?) = event("LoginTracking", "a-click", "d-mobile_app+s-${section(section)}+dt-google+native")

    fun getTrackingUrlForFacebookRegister(section: String?) =
        event("SignUpTracking", "a-click", "d-mobile_app+s-${section(section)}+dt-fb+native")

    fun getTrackingUrlForGoogleRegister(section: String?) =
        event("SignUpTracking", "a-click", "d-mobile_app+s-${section(section)}+dt-google+native")

    fun dimensions(): Map<String, String> = AnalyticsDefaults.defaultDimensions()

    fun getSocialLoginTracking(): Map<String, String> = dimensions()
}
