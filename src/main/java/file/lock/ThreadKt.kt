/*
 * Internal wrappers that forward to kotlinx.coroutines' asContextElement, so a thread-local value
 * follows a coroutine, and that read the current thread's id.
 */
package file.lock

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.asContextElement as coroutinesAsContextElement

internal fun <T> ThreadLocal<T>.asContextElement(value: T): CoroutineContext.Element =
    coroutinesAsContextElement(value)

@Suppress("DEPRECATION")
internal fun currentThreadId() = Thread.currentThread().id
