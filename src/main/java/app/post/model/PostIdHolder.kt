/*
 * Holds a post id that may be absent.
 */
package app.post.model

class PostIdHolder(
    val postId: String?,
)
