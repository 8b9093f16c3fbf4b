package databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import net.wellavik.launcher.R

/** res/layout/send_invitation.xml: the online invitation's preview. */
class SendInvitationBinding private constructor(
    private val rootView: View,
    val loading: View,
    val content: View,
    val error: View,
    val coverImage: ImageView,
    val title: TextView,
    val names: TextView,
    val event: TextView,
    val date: TextView,
    val location: TextView,
    val message: TextView,
    val confirmAssistance: View,
    val websiteUrl: TextView,
    val websiteContainer: View,
    val confirmButton: View,
    val backButton: View,
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        fun bind(view: View) = SendInvitationBinding(
            view, view.findViewById(R.id.loading), view.findViewById(R.id.content), view.findViewById(R.id.error),
            view.findViewById(R.id.coverImage), view.findViewById(R.id.title), view.findViewById(R.id.names),
            view.findViewById(R.id.event), view.findViewById(R.id.date), view.findViewById(R.id.location),
            view.findViewById(R.id.message), view.findViewById(R.id.confirmAssistance), view.findViewById(R.id.websiteUrl),
            view.findViewById(R.id.websiteContainer), view.findViewById(R.id.confirmButton), view.findViewById(R.id.backButton),
        )
    }
}
