package app.integrity

import android.app.Application
import com.google.android.play.core.integrity.IntegrityManagerFactory
import com.google.android.play.core.integrity.StandardIntegrityManager

/**
 * Default implementation of [IntegrityManagerProvider] that creates a [StandardIntegrityManager]
 * using [IntegrityManagerFactory.createStandard].
 *
 * @param application The application context required for creating the integrity manager
 */
class DefaultIntegrityManagerProvider(private val application: Application) : IntegrityManagerProvider {

    /**
     * Returns a [StandardIntegrityManager] instance created using the factory method.
     *
     * @return A new integrity manager instance
     */
    override fun getIntegrityManager(): StandardIntegrityManager {
        // Nothing is cached here, so every call goes to the factory; callers needing one shared
        // manager should keep the returned value.
        return IntegrityManagerFactory.createStandard(application)
    }
}
