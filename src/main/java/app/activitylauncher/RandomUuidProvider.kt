/*
 * Supplies a new random UUID string on each call.
 */
package app.activitylauncher

import java.util.UUID

class RandomUuidProvider : () -> String {
    override fun invoke() = UUID.randomUUID().toString()

    companion object {
        val instance = RandomUuidProvider()
    }
}
