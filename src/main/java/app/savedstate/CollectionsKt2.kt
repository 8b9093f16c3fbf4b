/*
 * Function-call form of the asArrayList extension, which reuses a collection that is already an
 * ArrayList.
 */
package app.savedstate

inline fun <T> asArrayList(collection: Collection<*>): ArrayList<T> = collection.asArrayList()
