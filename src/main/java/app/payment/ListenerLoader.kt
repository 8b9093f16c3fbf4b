/*
 * Finds TransactionListener implementations through Java's ServiceLoader and returns the first one
 * registered, or null when there is none.
 */
package app.payment

import java.util.ServiceLoader

class ListenerLoader {
    companion object {
        @get:JvmName("instanceOrCreate")
        private var instance: ListenerLoader? = null
            private set
            get() {
                // The first read creates and stores the loader, so later reads share one instance.
                if (field == null) {
                    instance = ListenerLoader()
                }
                return field
            }

        fun getInstance(): ListenerLoader {
            return instance ?: ListenerLoader()
        }
    }

    private val loader = ServiceLoader.load(TransactionListener::class.java)

    fun getListener(): TransactionListener? {
        return loader.iterator().takeIf { it.hasNext() }?.next()
    }
}
