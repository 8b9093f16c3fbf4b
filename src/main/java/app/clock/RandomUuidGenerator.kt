/*
 * Implements UuidGenerator by returning a new UUID.randomUUID() on every call.
 */
package app.clock

import java.util.UUID

object RandomUuidGenerator : UuidGenerator { override fun next(): UUID = UUID.randomUUID() }
