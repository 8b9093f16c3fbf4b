/*
 * Lets a Player.Listener implementer drive a VideoSliderPlayer through default methods. initPlayer
 * builds the controller from getDataSource(), passing the implementer itself. The other methods
 * forward to the controller and do nothing while it is null.
 */
package gallery.playback

import android.content.Context
import android.net.Uri
import android.view.View
import androidx.media3.common.Player
import androidx.media3.ui.PlayerView
import com.bravatec.android.lib.android.extensions.visible
import app.videoslider.PlayerState
import app.videoslider.VideoSliderPlayer

interface PlayerViewContract : Player.Listener {

    var playerController: VideoSliderPlayer?
    var overlayShown: Boolean

    fun getDataSource(): PlayerState

    fun initPlayer(context: Context, playerView: PlayerView) {
        // Call this first; until it runs, the controller is null and every other method does
        // nothing.
        playerController = VideoSliderPlayer(context, getDataSource(), playerView, this)
    }

    fun pausePlayer() {
        playerController?.pause()
    }

    fun resumePlayer() {
        playerController?.play()
    }

    fun stopPlayer() {
        // release() leaves playerController set to the same instance.
        playerController?.release()
    }

    fun showWhiteOverlay(whiteOverlay: View?) {
        whiteOverlay?.visible()
        // overlayShown becomes true even when whiteOverlay is null.
        overlayShown = true
        playerController?.start()
    }

    fun loadVideoUrl(url: String?) {
        // Null or empty URLs are skipped; otherwise a one-element list is passed to
        // createMediaSource.
        url
            ?.takeIf { it.isNotEmpty() }
            ?.let { Uri.parse(it) }
            ?.let { playerController?.createMediaSource(arrayListOf(it)) }
    }

}
