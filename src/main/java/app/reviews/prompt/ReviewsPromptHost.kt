/*
 * Drives an app-review prompt from a host activity, mostly through default methods that choose
 * which dialog to show and what each button records. showReviewsFlow is the entry point: if no
 * ReviewsDialogFragment is attached, it posts showReviewsDialog to the UI thread with the user's
 * id and device token, the app version, the OS release, the device name and eligibility. Two alert
 * dialogs sit beside it. showRateAppDialog offers remind-later or no-thanks, and no-thanks reopens
 * the reviews flow at step two. showFeedbackDialog offers dismissal or rating. Every button that
 * touches reviewPrefs calls avoidShowOnCurrentVersion.
 */
package app.reviews.prompt

import android.content.Context
import android.content.DialogInterface
import android.os.Build
import androidx.fragment.app.FragmentActivity
import app.common.BasicStrings
import app.review2.ReviewsViewModelContract
import com.bravatec.android.lib.android.classes.AlertDialogButton
import com.bravatec.android.lib.android.extensions.appVersion
import com.bravatec.android.lib.android.extensions.getDeviceName
import com.bravatec.android.lib.android.extensions.isValid
import com.bravatec.android.lib.android.extensions.rateApp
import com.bravatec.android.lib.android.extensions.showAlertDialog
import com.bravatec.android.lib.base.extensions.capitalize
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import net.wellavik.core.core_domain_user.domain.entities.user.UserEntity
import reviews2.ReviewsDialogFragment
import androidx.appcompat.app.AppCompatActivity
import timber.log.Timber

/*
 *  Meant to be implemented by an activity: dialogs are only shown when the
 *  implementer is a valid Context.
 */
interface ReviewsPromptHost {

    val reviewPrefs: ReviewsViewModelContract
    val analyticsUtils: AnalyticsUtils

    /**
     * The result is passed to the dialog fragment unchanged, and the implementer decides the rule.
     */
    fun isEligible(): Boolean

    /**
     * False when the implementer is not an AppCompatActivity. Matching is by fragment type, not by tag.
     */
    fun isReviewsDialogShown(): Boolean = (this as? AppCompatActivity)
        ?.let { activity ->
            activity.supportFragmentManager
                ?.fragments?.any { it is ReviewsDialogFragment }
        } ?: false

    /**
     * The cast is unchecked, so the implementer must be a FragmentActivity; host supplies only the
     * app version.
     */
    fun showReviewsDialog(
        entity: UserEntity,
        host: AppCompatActivity,
        showStep2: Boolean
    ) = with(this as FragmentActivity) {
        // Once state is saved, committing a fragment transaction throws IllegalStateException, so
        // the dialog is skipped and only logged.
        if (supportFragmentManager.isStateSaved) {
            Timber.d("Don't show ReviewsDialogFragment, because Activity's onSaveInstanceState method has been called")
        } else {
            Timber.d("Showing ReviewsDialogFragment")
            ReviewsDialogFragment.newInstance(
                entity.userId,
                host.appVersion,
                Build.VERSION.RELEASE,
                getDeviceName().capitalize,
                entity.deviceToken,
                isEligible(),
                showStep2
            ).show(supportFragmentManager, ReviewsDialogFragment::class.simpleName)
        }
    }

    fun onRemindLaterClick(dialog: DialogInterface, which: Int) {
        reviewPrefs.avoidShowOnCurrentVersion()
        dialog.dismiss()
    }

    /**
     * The interaction is recorded before the store rating opens. If the host is not a valid
     * Context, the prefs still change but nothing opens.
     */
    fun openInAppReview(failSilently: Boolean = false) {
        reviewPrefs.run {
            avoidShowOnCurrentVersion()
            markUserInteracted()
        }
        (this as? Context)
            ?.takeIf { it.isValid() }
            ?.rateApp(failSilently)
    }

    /**
     * Declining marks the current version first and then still leads into the reviews flow, with
     * showStep2 set to true.
     */
    fun onNoThanksClick(currentUser: UserEntity, dialog: DialogInterface, which: Int) {
        analyticsUtils.trackInWebView("ga_trackEventAll('Reviews', 'a-click', 'd-mobile_app+s-app_review+o-feedback+i-no_thanks+native', 0, 1);")
        reviewPrefs.avoidShowOnCurrentVersion()
        showReviewsFlow(currentUser, true)
        dialog.dismiss()
    }

    fun dismissDialog(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    /**
     * This marks the review done, and then openInAppReview also marks the version and the
     * interaction before it launches rating with failSilently false.
     */
    fun onRateClick(dialog: DialogInterface, which: Int) {
        analyticsUtils.trackInWebView("ga_trackEventAll('Reviews', 'a-click', 'd-mobile_app+s-app_review+o-feedback_card+dt-store+native', 0, 1);")
        reviewPrefs.setReviewDone()
        openInAppReview()
        dialog.dismiss()
    }

    /**
     * This is the step-one alert. Remind later only defers, while no thanks continues into the
     * reviews flow. Nothing shows unless the host is a valid Context.
     */
    fun showRateAppDialog(currentUser: UserEntity) {
        (this as? Context)
            ?.takeIf { it.isValid() }
            ?.let { context ->
                context.showAlertDialog(
                    context.getString(BasicStrings.rate_app_title),
                    context.getString(BasicStrings.rate_app_description),
                    null,
                    false,
                    AlertDialogButton(BasicStrings.rate_app_remind_later) { dialog, which ->
                        onRemindLaterClick(dialog, which)
                    },
                    AlertDialogButton(BasicStrings.rate_app_no_thanks) { dialog, which ->
                        onNoThanksClick(currentUser, dialog, which)
                    }
                )
            }
    }

    /**
     * This is the step-two alert. The decline button only closes it, and the confirm button goes
     * through onRateClick to the store rating.
     */
    fun showFeedbackDialog() {
        (this as? Context)
            ?.takeIf { it.isValid() }
            ?.let { context ->
                context.showAlertDialog(
                    context.getString(BasicStrings.rate_app_title_step2),
                    context.getString(BasicStrings.rate_app_description_step2),
                    null,
                    false,
                    AlertDialogButton(BasicStrings.rate_app_no_thanks_step2) { dialog, which ->
                        dismissDialog(dialog, which)
                    },
                    AlertDialogButton(BasicStrings.rate_app_ok_step2) { dialog, which ->
                        onRateClick(dialog, which)
                    }
                )
            }
    }

    fun showReviewsFlow(currentUser: UserEntity, showStep2: Boolean) {
        // This stops a second reviews fragment from stacking when the flow is triggered again, for
        // example from onNoThanksClick.
        if (!isReviewsDialogShown()) {
            (this as? AppCompatActivity)
                ?.let { activity ->
                    activity.runOnUiThread {
                        showReviewsDialog(currentUser, activity, showStep2)
                    }
                }
        }
    }
}
