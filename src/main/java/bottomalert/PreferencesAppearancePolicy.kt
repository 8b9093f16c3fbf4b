/*
 * Implements AppearancePolicy on top of a PreferencesProvider, storing each value under a key
 * formed by appending the type to one of three prefixes. Click and close times are saved in
 * seconds, both to preferences and to in-memory maps. The stored times drive delay-based showing,
 * while the maps only track interactions made through this instance. A type with no saved delay
 * always shows.
 */
package bottomalert

import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import java.util.concurrent.TimeUnit
import kotlin.math.max

class PreferencesAppearancePolicy(private val preferencesProvider: PreferencesProvider,
                                  private val appearanceDelayPrefixKey: String,
                                  private val appearanceClickedPrefixKey: String,
                                  private val appearanceCloseClickedPrefixKey: String) : AppearancePolicy {
    private val clickedTimes = mutableMapOf<String, Long>()
    private val closeClickedTimes = mutableMapOf<String, Long>()

    override fun saveAppearanceDelay(type: String, appearanceDelay: Long?) {
        // A null delay leaves any delay already stored for the type unchanged.
        appearanceDelay?.let {
            preferencesProvider.putLong(key = "$appearanceDelayPrefixKey$type", value = appearanceDelay)
        }
    }

    override fun recordClick(type: String) {
        val currentTimeInSeconds = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())
        preferencesProvider.putLong(key = "$appearanceClickedPrefixKey$type", value = currentTimeInSeconds)
        clickedTimes[type] = currentTimeInSeconds
    }

    override fun recordCloseClick(type: String) {
        val currentTimeInSeconds = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())
        preferencesProvider.putLong(key = "$appearanceCloseClickedPrefixKey$type", value = currentTimeInSeconds)
        closeClickedTimes[type] = currentTimeInSeconds
    }

    override fun shouldShow(type: String): Boolean {
        val appearanceDelayKey = "$appearanceDelayPrefixKey$type"
        return if (preferencesProvider.contains(key = appearanceDelayKey)) {
            val appearanceDelay = preferencesProvider.getLong(key = appearanceDelayKey)
            if (appearanceDelay > 0) {
                // Shown again once the delay has passed since the last click or close.
                val currentTimeInSeconds = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())
                // For example, now 10000, delay 3600 and last interaction 6000 gives 6400 > 6000,
                // so the alert shows. With no recorded interaction the last time is 0.
                currentTimeInSeconds - appearanceDelay > getLastInteractionTime(type)
            } else {
                // With a zero or negative delay the alert shows only until this instance records a
                // click or close; a new instance starts with empty maps and shows it again.
                type !in clickedTimes && type !in closeClickedTimes
            }
        } else {
            true
        }
    }

    /**
     * Returns the later of the stored click and close times, treating a missing key as 0.
     */
    fun getLastInteractionTime(type: String): Long {
        val clickedKey = "$appearanceClickedPrefixKey$type"
        val closeClickedKey = "$appearanceCloseClickedPrefixKey$type"
        val clickedTime = if (preferencesProvider.contains(key = clickedKey)) {
            preferencesProvider.getLong(key = clickedKey)
        } else {
            0L
        }
        val closeClickedTime = if (preferencesProvider.contains(key = closeClickedKey)) {
            preferencesProvider.getLong(key = closeClickedKey)
        } else {
            0L
        }
        return max(clickedTime, closeClickedTime)
    }
}
