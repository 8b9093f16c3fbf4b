package platform

import app.traits.UserTrait

/**
 * Picks the user traits that changed since they were last sent, so an answer carries only those.
 */
class LogFilter {
    fun traitsDifferences(lastSent: Map<String, String>, stored: List<UserTrait>): Map<String, String> =
        stored.filter { it.value != null && lastSent[it.key] != it.value }
            .associate { it.key to it.value!! }
}
