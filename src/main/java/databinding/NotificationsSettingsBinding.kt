package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import net.wellavik.launcher.R
import net.wellavik.planner.feature.user_settings.presentation.views.UserSettingCellView
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorView

/** View binding of res/layout/notifications_settings.xml: the notification settings screen. */
class NotificationsSettingsBinding private constructor(
    private val root: View,
    val clEnableNotifications: EnableNotificationsBinding,
    val clLoading: View,
    val notificationsLayout: View,
    val errorView: ConnectionErrorView,
    val appNotificationsDesc: View,
    val changeEmail: View,
    val tvMail: TextView,
    val toastContainer: ViewGroup,
    val sMessagesPush: UserSettingCellView,
    val sDiscussionRepliesPush: UserSettingCellView,
    val sRequestsPush: UserSettingCellView,
    val sAcceptedRequestsPush: UserSettingCellView,
    val sQuotedPush: UserSettingCellView,
    val sMessages: UserSettingCellView,
    val sDiscussionReplies: UserSettingCellView,
    val sRequests: UserSettingCellView,
    val sAcceptedRequests: UserSettingCellView,
    val sQuoted: UserSettingCellView,
    val sRecommendations: UserSettingCellView,
    val sNewletters: UserSettingCellView,
    val sOffers: UserSettingCellView,
    val sToDiscussions: UserSettingCellView,
) : ViewBinding {
    override fun getRoot(): View = root

    /** The block that asks to turn on the app's notifications in the system settings. */
    class EnableNotificationsBinding(val activation: View, val btnEnableNotifications: View)

    companion object {
        fun bind(view: View) = NotificationsSettingsBinding(
            view,
            EnableNotificationsBinding(view.findViewById(R.id.activation), view.findViewById(R.id.btnEnableNotifications)),
            view.findViewById(R.id.clLoading),
            view.findViewById(R.id.notificationsLayout),
            view.findViewById(R.id.errorView),
            view.findViewById(R.id.appNotificationsDesc),
            view.findViewById(R.id.changeEmail),
            view.findViewById(R.id.tvMail),
            view.findViewById(R.id.toastContainer),
            view.findViewById(R.id.sMessagesPush),
            view.findViewById(R.id.sDiscussionRepliesPush),
            view.findViewById(R.id.sRequestsPush),
            view.findViewById(R.id.sAcceptedRequestsPush),
            view.findViewById(R.id.sQuotedPush),
            view.findViewById(R.id.sMessages),
            view.findViewById(R.id.sDiscussionReplies),
            view.findViewById(R.id.sRequests),
            view.findViewById(R.id.sAcceptedRequests),
            view.findViewById(R.id.sQuoted),
            view.findViewById(R.id.sRecommendations),
            view.findViewById(R.id.sNewletters),
            view.findViewById(R.id.sOffers),
            view.findViewById(R.id.sToDiscussions),
        )

        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): NotificationsSettingsBinding {
            val root = inflater.inflate(R.layout.notifications_settings, parent, false)
            if (attachToParent) parent!!.addView(root)
            return bind(root)
        }
    }
}
