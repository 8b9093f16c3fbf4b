/*
 * Contract for clearing review state relative to a Long cutoff.
 */
package review.cleanup

interface ReviewDeleter {
    fun deleteBefore(date: Long)
}
