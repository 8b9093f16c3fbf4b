package com.bravatec.android.lib.base.extensions

/**
 * Add new element to a [MutableList] from a [List], using a criteria function.
 *
 * @param list: [List] where the new items are extracted from.
 * @param predicate a function that takes two objects, the existing item on the current list, and the new item
 * on the added list at the param.
 */
fun <T> MutableList<T>.addNonExistingItems(list: Collection<T>, predicate: (T, T) -> Boolean) {
    // Items added earlier in this same call are checked too, so duplicates inside list are
    // skipped: adding [1, 1, 2] to [2] with equality gives [2, 1].
    list.forEach { newItem ->
        if (isEmpty() || none { currentItem -> predicate(newItem, currentItem) }) {
            this.add(newItem)
        }
    }
}

/**
 * Add the object to a [MutableList].
 *
 * @param list: [MutableList] which the object is added to.
 */
fun <T : Any> T.addTo(list: MutableList<T>) {
    list.add(this)
}

/**
 * Invoke the block if the receiver is null.
 */
infix fun <T> T?.isNull(block: () -> Unit) {
    // Runs block only for null; a non-null receiver is ignored and nothing is returned.
    this ?: block.invoke()
}

/**
 * Execute the [safeParams] function if all the [params] is present.
 *
 * @param params: [Array] of [T] param values to be present.
 *
 * @return [Unit] if all the params are present. Null if any param is null.
 */
fun <T : Any> multiLet(vararg params: T?, safeParams: (List<T>) -> Unit): Unit? {
    // map is inline, so this return leaves multiLet itself; safeParams is never called if any
    // param is null.
    return params.map { param ->
        param ?: return null
    }.run { safeParams(this) }
}

/**
 * Execute the [safeParams] function if all the [params] is present.
 *
 * @param params: [Array] of [T] param values to be present.
 *
 * @return [Unit] if all the params are present. Null if any param is null.
 */
suspend fun <T : Any> suspendMultiLet(vararg params: T?, safeParams: suspend (List<T>) -> Unit): Unit? {
    // Same non-local return as multiLet: one null param skips safeParams and yields null.
    return params.map { param ->
        param ?: return null
    }.run { safeParams(this) }
}

/**
 * Add all the elements of the current [List] to a [MutableList].
 *
 * @param list: [MutableList] which the elements are added to.
 */
fun <T> List<T>.addTo(list: MutableList<T>) {
    list.addAll(this)
}
