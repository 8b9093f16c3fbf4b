package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.media3.ui.PlayerView
import androidx.viewbinding.ViewBinding
import net.wellavik.launcher.R

/**
 * View binding of res/layout/media_video.xml (a video page of the media gallery).
 */
class VideoBinding private constructor(
    private val rootView: FrameLayout,
    val playerView: PlayerView,
    val overlay: View,
) : ViewBinding {

    override fun getRoot(): FrameLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): VideoBinding {
            val view = inflater.inflate(R.layout.media_video, parent, false) as FrameLayout
            if (attachToParent) parent?.addView(view)
            return VideoBinding(
                view,
                view.findViewById(R.id.media_video_player),
                view.findViewById(R.id.media_video_overlay),
            )
        }
    }
}
