package app.videoslider

import android.content.Context
import android.media.AudioManager
import android.net.Uri
import androidx.media.AudioAttributesCompat
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import com.bravatec.android.lib.media.classes.VideoUtils
import mediasource.ConcatenatedVideoSource
import mediasource.VideoSource
import playback.PlaybackError
import playback.PlayerEvents
import playersetup.PlayerSetup
import timber.log.Timber

/**
 * Attaches the raw ExoPlayer to the view, but all playback calls go through the AudioFocusPlayer
 * wrapper held in player.
 */
class VideoSliderPlayer(
    private val context: Context,
    private val playerState: PlayerState,
    private val playerView: PlayerView,
    listener: PlayerEvents.Listener?
) {
    private val player: ExoPlayer
    /**
     * Must be set by createMediaSource before start(), or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mediaSource: VideoSource

    init {
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val audioAttributes = AudioAttributesCompat.Builder()
            .b(AudioAttributesCompat.CONTENT_TYPE_MUSIC)
            .c(AudioAttributesCompat.USAGE_MEDIA)
            .build()!!
        val exoPlayerBuilder = ExoPlayer.Builder(context)
            .i(PlayerSetup(context))
            .h(
                10000L,
            )
            .g(
                10000L
            )
        val exoPlayer = exoPlayerBuilder.build()
        // The view is given the unwrapped player, not the AudioFocusPlayer stored below.
        playerView.player = exoPlayer
        player = AudioFocusPlayer(
            audioAttributes,
            audioManager,
            exoPlayer
        )
        // This listener is added once, here; start() adds its own listeners separately.
        listener?.let {
            player.R(it)
        }
        Timber.tag("VideoSliderFragment").d("ExoPlayer created")
    }

    /**
     * Logs only the ready and ended states and ignores all others.
     */
    private class PlaybackStateListener : PlayerEvents.Listener {
        // playback state 3 is ready, 4 is ended
        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            when (playbackState) {
                3 -> {
                    if (playWhenReady) {
                        Timber.tag("VideoSliderFragment").d("playback started")
                    } else {
                        Timber.tag("VideoSliderFragment").d("playback paused")
                    }
                }
                4 -> Timber.tag("VideoSliderFragment").d("playback ended")
            }
        }
    }

    /**
     * Each call adds two new listener instances to the given player.
     */
    fun attachListeners(exoPlayer: ExoPlayer) = with(exoPlayer) {
        R(PlaybackStateListener())
        R(PlayerLogListener())
    }

    private class PlayerLogListener : PlayerEvents.Listener {
        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            Timber.tag("VideoSliderFragment").d(
                "playerStateChanged: %s, %s",
                stateName(playbackState),
                playWhenReady,
            )
        }

        override fun onPlayerError(error: PlaybackError) {
            Timber.tag("VideoSliderFragment").e(
                error,
                "playerError",
            )
        }

        /**
         * Any value outside 1..4 is logged as "?".
         */
        private fun stateName(playbackState: Int): String {
            return when (playbackState) {
                2 -> "STATE_BUFFERING"
                4 -> "STATE_ENDED"
                1 -> "STATE_IDLE"
                3 -> "STATE_READY"
                else -> "?"
            }
        }
    }

    /**
     * Replaces the stored mediaSource. Children keep the order of uriList, and an empty list gives
     * a concatenation with no children.
     */
    fun createMediaSource(uriList: List<Uri>): VideoSource {
        val mediaSources = uriList.map {
            VideoUtils.buildMediaSource(it, context)
        }.toTypedArray()
        mediaSource = ConcatenatedVideoSource(*mediaSources)
        return mediaSource
    }

    fun pause() {
        player.q(false)
    }

    fun play() {
        player.q(true)
    }

    fun release() {
        player.e()
        Timber.tag("VideoSliderFragment").d("ExoPlayer is released")
    }

    /**
     * Needs createMediaSource first. It sets the source, then the play flag, then the seek, then
     * adds the logging listeners on every call.
     */
    fun start() = with(player) {
        val exoPlayer = player
        with(exoPlayer) {
            n(mediaSource)
            q(playerState.whenReady)
            // Resumes from the saved window and position. With the defaults 0 and 0, playback
            // starts at the beginning.
            seekTo(playerState.window, playerState.position)
            attachListeners(exoPlayer)
            Timber.tag("VideoSliderFragment").d("ExoPlayer is started")
        }
    }
}
