/*
 * Stores a ConnectionWrapper in a coroutine context under a key the caller supplies.
 */
package db.connection

import kotlin.coroutines.CoroutineContext

class ConnectionContextElement(
    override val key: CoroutineContext.Key<ConnectionContextElement>,
    val connectionWrapper: ConnectionWrapper
) : CoroutineContext.Element
