/*
 * Context key for ConnectionContextElement; lookups match only the same key instance.
 */
package db.connection

import kotlin.coroutines.CoroutineContext

class ConnectionContextKey: CoroutineContext.Key<ConnectionContextElement>
