package app.integrity

import com.google.android.play.core.integrity.StandardIntegrityManager

/**
 * Provides [StandardIntegrityManager] instances.
 */
interface IntegrityManagerProvider {
    /**
     * Returns an instance of [StandardIntegrityManager].
     *
     * @return The integrity manager instance to use for requesting integrity tokens
     */
    fun getIntegrityManager(): StandardIntegrityManager
}
