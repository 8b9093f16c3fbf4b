package app.savedstate

/**
 * Returns this collection if it already is an [ArrayList], otherwise
 * a new [ArrayList] with its elements.
 */
@Suppress("UNCHECKED_CAST")
fun <T> Collection<*>.asArrayList(): ArrayList<T> = when(this) {
  is ArrayList<*> -> this as ArrayList<T>
  else -> ArrayList(this as Collection<T>)
}
