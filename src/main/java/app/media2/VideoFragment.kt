/*
 * Plays one video in a `PlayerView`, with the player work done by the default methods of
 * `PlayerViewContract`, which most overrides just forward to. The url is a plain field: it is set
 * by `newInstance`, saved in `onSaveInstanceState` and restored when a non-empty value is saved.
 * `onViewCreated` calls `bindViews`, which wires the controller listener, initialises the player
 * and loads the url. Two flags decide what happens when the fragment becomes visible:
 * `userVisible` and `controlsVisible` (exposed as `overlayShown`). If the controls are visible,
 * playback resumes; otherwise the white overlay is shown. The overlay is hidden once the player is
 * ready or fails. The player is paused in `onPause` and stopped in `onDestroy`.
 */
package app.media2

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.media.AudioManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.ui.PlayerView
import app.videoslider.PlayerControls
import app.videoslider.PlayerState
import app.videoslider.VideoSliderPlayer
import com.bravatec.android.lib.android.extensions.gone
import databinding.VideoBinding
import gallery.playback.PlayerViewContract
import resources.Strings

/**
 * Only responsible of displaying the video content on the PlayerView
 * and controlling the state of it.
 */
class VideoFragment : Fragment(), PlayerViewContract {

    companion object Factory {
        fun newInstance(url: String): VideoFragment {
            val fragment = VideoFragment()
            // Not put in the arguments, so after recreation only the saved instance state brings
            // the url back.
            fragment.url = url
            return fragment
        }
    }

    /**
     * Bundle key for saving and restoring `url`.
     */
    private val urlKey = "URL"

    private var userVisible: Boolean = false

    private var url: String? = null

    /**
     * Created on first use; every `getDataSource` call returns this same `PlayerState`.
     */
    private val stats by lazy { createStats() }

    var binding: VideoBinding? = null

    var playerListener: VideoSliderPlayer? = null

    var controlsVisible: Boolean = false

    private fun createStats() = PlayerState()

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        // Only `STATE_READY` is acted on, and `playWhenReady` is ignored.
        if (playbackState == Player.STATE_READY) {
            hideOverlay()
        }
    }

    override fun showWhiteOverlay(overlay: View?) {
        super.showWhiteOverlay(overlay)
    }

    /**
     * Reads and writes `playerListener`, so both names refer to one controller.
     */
    override var playerController: VideoSliderPlayer?
        get() = playerListener
        set(playerManager) {
            this.playerListener = playerManager
        }

    override fun onPlayerError(error: PlaybackException) {
        // The overlay is removed first so that the error dialog is not shown over it.
        hideOverlay()
        showErrorDialog()
    }

    override fun loadVideoUrl(url: String?) {
        super.loadVideoUrl(url)
    }

    override fun getDataSource() = stats

    override fun pausePlayer() {
        super.pausePlayer()
    }

    fun isControlsVisible() = this.controlsVisible

    override fun initPlayer(context: Context, player: PlayerView) {
        super.initPlayer(context, player)
    }

    fun isUserVisible() = userVisible

    /**
     * Marks the fragment as seen by the user. For example, with `controlsVisible` false only the
     * overlay is shown and the player is not resumed here.
     */
    fun startPlayback() {
        setUserVisible(true)
        if (!isControlsVisible()) {
            showWhiteOverlay(binding?.overlay)
        } else {
            resumePlayer()
        }
    }

    override fun resumePlayer() {
        super.resumePlayer()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // An empty or missing saved url leaves the current `url` unchanged.
        if (savedInstanceState != null) {
            val url = savedInstanceState.getString(urlKey)
            url?.run {
                if (this.isNotEmpty()) {
                    this@VideoFragment.url = this
                }
            }
        }

        // While this activity is in front, the volume keys adjust the music stream.
        activity?.setVolumeControlStream(AudioManager.STREAM_MUSIC)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val newBinding = VideoBinding.inflate(inflater, container, false)
        binding = newBinding

        return newBinding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // The binding is released only here, after the player is stopped.
        stopPlayer()
        binding = null
    }

    override fun onPause() {
        super.onPause()
        // The flag is cleared before pausing, so a later visibility check sees the fragment as
        // hidden.
        setUserVisible(false)
        pausePlayer()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(urlKey, url)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Same rule as in `onActivityCreated`: only a non-empty saved url replaces the field.
        savedInstanceState?.getString(urlKey)?.takeIf { it.isNotEmpty() }?.let { url = it }

        binding?.run {
            bindViews(this)
        }
    }

    fun bindViews(binding: VideoBinding) {
        binding.playerView.setControllerVisibilityListener(
            PlayerView.ControllerVisibilityListener { visibility ->

                onControllerVisibilityChanged(visibility)
            }
        )

        // The player is initialised only when a context is available, but `loadVideoUrl` runs
        // either way.
        context?.run { initPlayer(this, binding.playerView) }
        loadVideoUrl(url)
    }

    /**
     * The host activity is told its controls are visible exactly when the player's own controller
     * is `GONE`. Hosts that do not implement `PlayerControls` are not notified.
     */
    fun onControllerVisibilityChanged(visibility: Int) {
        (activity as? PlayerControls)?.setControlsVisible(visibility == View.GONE)
    }

    /**
     * The same state as `controlsVisible`, so the contract's overlay flag drives the choice made
     * in `startPlayback`.
     */
    override var overlayShown: Boolean
        get() = controlsVisible
        set(overlayShown) {
            this.controlsVisible = overlayShown
        }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        setUserVisible(isVisibleToUser)

        // When the fragment is not visible, only the flag is recorded and the player is left as it
        // is.
        if (isVisible) {
            when {
                // Visible and controls shown, for example after the overlay was dismissed:
                // playback continues.
                isUserVisible() && isControlsVisible() -> {
                    resumePlayer()
                }
                isUserVisible() && !isControlsVisible() -> {
                    showWhiteOverlay(binding?.overlay)
                }
                // When hidden from the user, the player view's controller is hidden and then the player is
                // paused. Nothing happens if the view is already destroyed.
                !isUserVisible() -> {
                    binding?.run {
                        playerView.hideController()
                        pausePlayer()
                    }
                }
            }
        }
    }

    override fun stopPlayer() {
        super.stopPlayer()
    }

    fun setUserVisible(visible: Boolean) {
        this.userVisible = visible
    }

    fun showErrorDialog() {
        val builder: AlertDialog.Builder = AlertDialog.Builder(context)
        builder.setMessage(Strings.videoError)
        // The negative button only dismisses the dialog; nothing else is retried or reset.
        builder.setNegativeButton(Strings.dismiss) { dialogInterface: DialogInterface, i: Int ->
            onDialogDismiss(dialogInterface, i)
        }
        builder.show()
    }

    fun onDialogDismiss(dialogInterface: DialogInterface, i: Int) {
        dialogInterface.dismiss()
    }

    private fun hideOverlay() {
        // `gone` takes the overlay out of the layout rather than just hiding it.
        binding?.overlay?.gone()
    }
}
