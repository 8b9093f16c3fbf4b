/*
 * Holds start and end times as Long values, each kept in a map keyed by string.
 */
package survey.api

interface TimingStore {
    val startTimes: Map<String, Long>
    val endTimes: Map<String, Long>
}
