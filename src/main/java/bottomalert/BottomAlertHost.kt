/*
 * Gives a host that owns a bottom alert container default behavior for building, showing, hiding
 * and removing one alert. showAlert builds the view through NotificationHelper, places it in the
 * container and wires its close and tap callbacks back to dismissAlert and the appearance policy.
 * Both show paths first ask the policy whether the type may appear, and clicks and closes are
 * reported to it so later shouldShow calls can take them into account. The host must keep the view
 * passed to setAlert, because dismissAlert, showIfAllowed and removeAlert reach it through alert.
 */
package bottomalert

import android.text.TextUtils
import android.widget.FrameLayout
import com.bravatec.android.lib.android.extensions.gone
import com.bravatec.android.lib.android.extensions.visible
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import notification.NotificationHelper

interface BottomAlertHost {

    val appearancePolicy: AppearancePolicy
    val notificationHelper: NotificationHelper
    val analyticsUtils: AnalyticsUtils
    val alertContainer: FrameLayout
    val alert: BottomAlertView?

    fun setAlert(alert: BottomAlertView?)

    fun showAlert(layoutResId: Int?, text: String?, height: Int, url: String?, leftImageUrl: String?, type: String?, openUrl: (String) -> Unit) {
        // Throws if type is null before the policy is consulted; text and url are forced non-null
        // only when the policy allows showing.
        type!!
        if (appearancePolicy.shouldShow(type)) {
            // Clears the container and any previous alert before the new one is created, so only
            // one alert view sits in the container.
            removeAlert()
            alertContainer.visible()
            setAlert(
                    notificationHelper.create(
                            alertContainer,
                            layoutResId,
                            text!!,
                            height,
                            url!!,
                            leftImageUrl,
                            type,
                            object : BottomAlertView.Listener {
                                override fun onClose() {
                                    dismissAlert()
                                    appearancePolicy.recordCloseClick(type)
                                }

                                override fun onUrlClick(url: String) {
                                    // Only the "linkAccounts" type sends this analytics event, and
                                    // it is sent even when the url is empty.
                                    if (TextUtils.equals("linkAccounts", type)) {
                                        analyticsUtils.trackInWebView("ga_trackEventAll('HomeTools', 'a-click', 'd-mobile_app+s-home_tools+o-notifications_bar+dt-link_partner+native', 0, 1);")
                                    }
                                    // An empty url leaves the alert on screen and records no
                                    // click.
                                    if (!TextUtils.isEmpty(url)) {
                                        dismissAlert()
                                        appearancePolicy.recordClick(type)
                                        openUrl(url)
                                    }
                                }
                            }
                    )
            )
        }
    }

    fun dismissAlert() {
        // Hides the container and the alert but leaves the view in place, so showIfAllowed can
        // bring it back later.
        alert?.let {
            alertContainer.gone()
            it.hide()
        }
    }

    fun showIfAllowed() {
        alert?.let {
            if (appearancePolicy.shouldShow(it.type)) {
                alertContainer.visible()
                it.show()
            }
        }
    }

    /**
     * Unlike dismissAlert, this detaches the view; hide still clears the showing flag if it was
     * set.
     */
    fun removeAlert() {
        alertContainer.removeAllViews()
        alert?.hide()
    }
}
