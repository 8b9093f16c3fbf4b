/*
 * Interface whose next() returns a UUID; RandomUuidGenerator is one implementation.
 */
package app.clock

import java.util.UUID

interface UuidGenerator { fun next(): UUID }
