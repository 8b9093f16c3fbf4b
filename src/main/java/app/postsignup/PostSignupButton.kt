package app.postsignup

/**
 * Display and tracking data for one post-signup button; every field is optional and defaults to
 * null.
 */
class PostSignupButton(
    val title: String? = null,
    val subtitle: String? = null,
    val url: String? = null,
    val image: Int? = null,
    val clickTracking: PostSignupLayer.AnalyticsEvent2? = null
)
