/*
 * Exposes a set of string keys, which as a Set holds no duplicates.
 */
package survey.api

interface KeySet {
    val keys: Set<String>
}
