/*
 * Wraps a Media3 ExoPlayer that plays a list of video URIs back to back in a PlayerView. The
 * constructor builds the player with 10-second seek steps and attaches it to the view. It also
 * wraps the player in AudioFocusPlayer with media usage and music content attributes, and adds the
 * optional caller listener. Callers then call createMediaSource, then start, which restores the
 * window, offset and play flag from the shared PlayerState. After that, play, pause and release
 * act on the wrapping player.
 */
package app.videoslider

import android.content.Context
import android.media.AudioManager
import android.net.Uri
import androidx.media.AudioAttributesCompat
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.ConcatenatingMediaSource
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.ui.PlayerView
import com.bravatec.android.lib.media.classes.VideoUtils
import timber.log.Timber

class VideoSliderPlayer(
    private val context: Context,
    private val playerState: PlayerState,
    private val playerView: PlayerView,
    listener: Player.Listener?
) {
    private val player: ExoPlayer
    /**
     * Reading this before createMediaSource assigns it throws
     * UninitializedPropertyAccessException; each createMediaSource call replaces it.
     */
    lateinit var mediaSource: MediaSource

    init {
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val audioAttributes = AudioAttributesCompat.Builder()
            .setContentType(AudioAttributesCompat.CONTENT_TYPE_MUSIC)
            .setUsage(AudioAttributesCompat.USAGE_MEDIA)
            .build()!!
        val exoPlayerBuilder = ExoPlayer.Builder(context)
            .setRenderersFactory(DefaultRenderersFactory(context))
            .setSeekForwardIncrementMs(
                10000L,
            )
            .setSeekBackIncrementMs(
                10000L
            )
        val exoPlayer = exoPlayerBuilder.build()
        // The view gets the raw ExoPlayer, while start, play, pause and release go through the
        // player field that wraps it.
        playerView.player = exoPlayer
        player = AudioFocusPlayer(
            audioAttributes,
            audioManager,
            exoPlayer
        )
        listener?.let {
            player.addListener(it)
        }
        Timber.tag("VideoSliderFragment").d("ExoPlayer created")
    }

    /**
     * Logs only the ready and ended transitions. In the ready state, playWhenReady tells playing
     * apart from paused.
     */
    private class PlaybackStateListener : Player.Listener {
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
     * Each call adds a fresh pair of logging listeners, so calling it again makes every event log
     * once more per added pair.
     */
    fun attachListeners(exoPlayer: ExoPlayer) = with(exoPlayer) {
        addListener(PlaybackStateListener())
        addListener(PlayerLogListener())
    }

    private class PlayerLogListener : Player.Listener {
        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            Timber.tag("VideoSliderFragment").d(
                "playerStateChanged: %s, %s",
                stateName(playbackState),
                playWhenReady,
            )
        }

        override fun onPlayerError(error: PlaybackException) {
            Timber.tag("VideoSliderFragment").e(
                error,
                "playerError",
            )
        }

        /**
         * Maps the Player state constants to names for the log; any other value logs as "?".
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

    fun createMediaSource(uriList: List<Uri>): MediaSource {
        // Each URI becomes its own source through VideoUtils, and ConcatenatingMediaSource plays
        // them in list order as consecutive windows. So window 1 is the second URI.
        val mediaSources = uriList.map {
            VideoUtils.buildMediaSource(it, context)
        }.toTypedArray()
        mediaSource = ConcatenatingMediaSource(*mediaSources)
        return mediaSource
    }

    fun pause() {
        // Only clears the play-when-ready flag. The source and position stay, so play resumes
        // where playback stopped. PlayerState is not updated here.
        player.setPlayWhenReady(false)
    }

    fun play() {
        player.setPlayWhenReady(true)
    }

    fun release() {
        player.release()
        Timber.tag("VideoSliderFragment").d("ExoPlayer is released")
    }

    /**
     * Needs createMediaSource first. It sets and prepares the source, then the play flag, then the seek, then
     * adds the logging listeners on every call.
     */
    fun start() = with(player) {
        val exoPlayer = player
        with(exoPlayer) {
            setMediaSource(mediaSource)
            prepare()
            // The flag is set before the seek so that, with whenReady true, playback begins from
            // the restored spot once the source is ready. For example, window 2 at 15000 plays the
            // third URI from 15 seconds in.
            setPlayWhenReady(playerState.whenReady)
            seekTo(playerState.window, playerState.position)
            attachListeners(exoPlayer)
            Timber.tag("VideoSliderFragment").d("ExoPlayer is started")
        }
    }
}
