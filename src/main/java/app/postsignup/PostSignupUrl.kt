package app.postsignup

/**
 * Wraps the URL of a single post-signup item.
 */
class PostSignupUrl(val itemUrl: String)
