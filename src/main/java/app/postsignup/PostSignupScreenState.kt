package app.postsignup

/**
 * Pairs the post-signup texts with whether retina images should be used.
 */
class PostSignupScreenState(
    val isRetina: Boolean,
    val postSignupConfig: PostSignupConfig
)
