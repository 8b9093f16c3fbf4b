/*
 * Plays a confetti burst at most once per logged-in user and records in preferences that it was
 * shown. showConfettiOnce builds a per-user key with buildConfettiPrefsKey, checks the stored flag
 * with wasConfettiViewed, and stores the flag with markConfettiViewed before starting the
 * animation. Without a login or a user id there is no key, so nothing is shown or stored.
 */
package confetti

import android.graphics.Color
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import nl.dionsegijn.konfetti.core.Party
import nl.dionsegijn.konfetti.core.Position
import nl.dionsegijn.konfetti.core.emitter.Emitter
import nl.dionsegijn.konfetti.core.models.Shape
import nl.dionsegijn.konfetti.core.models.Size
import nl.dionsegijn.konfetti.xml.KonfettiView
import java.util.concurrent.TimeUnit

class ConfettiHelper {
    companion object {
        fun wasConfettiViewed(
            confettiUserPrefsKey: String?,
            preferencesProvider: PreferencesProvider
        ): Boolean {
            // A null key counts as already viewed (true), so callers without a key never trigger
            // confetti.
            return confettiUserPrefsKey?.let { key ->
                preferencesProvider.getBoolean(null,key)
            } ?: true

        }

        fun buildConfettiPrefsKey(isLogged: Boolean, userId: String?): String? {
            // Anonymous users get no key; this is what turns showConfettiOnce into a no-op for
            // them.
            if (!isLogged || userId == null) return null
            return "preferences_confetti_viewed_${userId}"
        }

        fun showConfettiOnce(
            viewKonfetti: KonfettiView?,
            isLogged: Boolean,
            userId: String?,
            preferencesProvider: PreferencesProvider
        ) {
            val key = buildConfettiPrefsKey(isLogged, userId)
            if (key != null && !wasConfettiViewed(key, preferencesProvider)) {
                // The flag is stored before starting, so even with a null view the burst counts as
                // shown and won't appear later.
                markConfettiViewed(key, preferencesProvider)
                // Konfetti Party: angle 0 with a 359 degree spread throws particles in nearly
                // every direction at speeds between 1 and 5; the emitter releases up to 150
                // particles over 2500 ms along the top edge, from the left corner to the right.
                viewKonfetti?.start(
                    Party(
                        0,
                        359,
                        1.0f,
                        5.0f,
                        colors = listOf(
                            Color.parseColor("#19B5BC"),
                            Color.parseColor("#FFAC5A"),
                            Color.parseColor("#EAC448"),
                            Color.parseColor("#F76C6F"),
                            Color.parseColor("#48964D")
                        ),
                        emitter = Emitter(
                            duration = 2500,
                            TimeUnit.MILLISECONDS
                        ).max(
                            150
                        ),
                        position = Position.Relative(x = 0.0, y = 0.0)
                            .between(Position.Relative(x = 1.0, y = 0.0)),
                        size = listOf(Size(12)),
                        shapes = listOf(Shape.Square, Shape.Circle),
                        timeToLive = 2500L,
                        fadeOutEnabled = true
                    )
                )
            }
        }

        fun markConfettiViewed(
            confettiUserPrefsKey: String?,
            preferencesProvider: PreferencesProvider
        ) {
            // A null key writes nothing.
            confettiUserPrefsKey?.let {
                preferencesProvider.putBoolean(null,confettiUserPrefsKey,true)
            }
        }

    }
}
