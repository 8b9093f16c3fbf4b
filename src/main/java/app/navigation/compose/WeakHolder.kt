/*
 * Holds a value only weakly; get returns null after clear or collection.
 */
package app.navigation.compose

import java.lang.ref.WeakReference

class WeakHolder<T : Any>(
    reference: T
) {
    @JvmField
    val ref: WeakReference<T> = WeakReference(reference)

    fun clear() {
        ref.clear()
    }

    fun get(): T? {
        return ref.get()
    }
}
