/*
 * Wraps an ExoPlayer so that play and pause go through Android audio focus, while every other
 * ExoPlayer call passes straight to the wrapped player. One lazily built focus request carries the
 * change listener and is reused for both requesting and abandoning focus. The listener ducks on
 * duckable loss, pauses and remembers to resume on transient loss, stops on full loss, and
 * restores volume and playback on gain. The resumeOnFocus flag is shared between
 * playWithAudioFocus and the listener.
 */
package app.videoslider

import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import androidx.media.AudioAttributesCompat
import androidx.media3.exoplayer.ExoPlayer
import timber.log.Timber

@Suppress("TooManyFunctions")
class AudioFocusPlayer(
    private val audioAttributes: AudioAttributesCompat,
    private val audioManager: AudioManager,
    private val player: ExoPlayer,
) : ExoPlayer by player {

    var resumeOnFocus = false
    val normalVolume = 1F
    val duckedVolume = 0.2F

    private val focusChangeListener = AudioManager.OnAudioFocusChangeListener { focusChange ->
        when (focusChange) {
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                if (player.isPlaying) player.volume = duckedVolume
            }

            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                // Remembers whether playback was running, so the later gain branch knows to
                // restart it.
                resumeOnFocus = player.isPlaying
                player.playWhenReady = false
            }

            AudioManager.AUDIOFOCUS_LOSS -> pauseAndAbandonFocus()
            AudioManager.AUDIOFOCUS_GAIN -> {
                // Resumes after a transient pause or while still playing ducked, then raises
                // volume from 0.2 back to 1.0.
                if (resumeOnFocus || player.isPlaying) {
                    player.playWhenReady = true
                    player.volume = normalVolume
                }
                // Cleared so that a later gain with no earlier transient pause does not start
                // playback.
                resumeOnFocus = false
            }
        }
    }

    /**
     * Renames the generated getter so it does not clash on the JVM with the explicit
     * getFocusRequest method.
     */
    @get:JvmName("lazyFocusRequest")
    private val focusRequest by lazy { createAudioFocusRequest() }

    fun createAudioFocusRequest(): AudioFocusRequest =
        AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN).run {
            setOnAudioFocusChangeListener(focusChangeListener)
            // Sets attributes only when the compat wrapper unwraps to a platform AudioAttributes;
            // otherwise the builder keeps its defaults.
            when (val unwrappedAudioAttributes = audioAttributes.unwrap()) {
                is AudioAttributes -> setAudioAttributes(unwrappedAudioAttributes)
                else -> this
            }
        }.build()

    fun getFocusRequest(): AudioFocusRequest = focusRequest

    fun requestAudioFocus(): Int = audioManager.requestAudioFocus(getFocusRequest())

    /**
     * Passes the same request object used to gain focus, so the release matches that request.
     */
    fun abandonAudioFocus(): Int = audioManager.abandonAudioFocusRequest(getFocusRequest())

    fun playWithAudioFocus() {
        when (requestAudioFocus()) {
            AudioManager.AUDIOFOCUS_REQUEST_GRANTED -> {
                // Setting the flag and calling the gain branch directly starts playback at normal
                // volume without waiting for a callback.
                resumeOnFocus = true
                focusChangeListener.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN)
            }

            else -> {
                Timber
                    .tag("VideoSliderFragment")
                    .d("Playback not started: Audio focus request denied")
            }
        }
    }

    fun pauseAndAbandonFocus() {
        // Writes to the wrapped player rather than this override, so it does not re-enter the
        // focus handling.
        player.playWhenReady = false
        abandonAudioFocus()
    }

    /**
     * Every play or pause made through this wrapper is routed through focus handling.
     */
    override fun setPlayWhenReady(playWhenReady: Boolean) {
        if (playWhenReady) {
            playWithAudioFocus()
        } else {
            pauseAndAbandonFocus()
        }
    }
}
