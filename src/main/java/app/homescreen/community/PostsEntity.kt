/*
 * Holds one community post: its title, thread type, label, description, link and owner.
 */
package app.homescreen.community

data class PostsEntity(
  val title: String?,
  val type: ThreadType?,
  val label: String?,
  val description: String?,
  val url: String?,
  val owner: OwnerEntity?
)
