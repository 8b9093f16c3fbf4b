package app.ui.profile.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import androidx.core.widget.NestedScrollView
import androidx.viewbinding.ViewBinding
import com.bravatec.android.lib.design_system.views.gpdropdown.GPDropDown
import com.bravatec.android.lib.design_system.views.gpedittext.GPEditText
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import net.wellavik.launcher.R
import net.wellavik.planner.ui.views.avatar.AvatarView
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorView

/**
 * View binding of the edit profile dialog (res/layout/user_profile.xml), with the views that the
 * dialog and its binders (app/editprofile) read.
 */
class ProfileBinding private constructor(
    private val root: View,
    val appBarLayout: AppBarLayout,
    val toolbar: MaterialToolbar,
    val scrollView: NestedScrollView,
    val userAvatar: AvatarView,
    val partnerAvatar: AvatarView,
    val usernameInput: GPEditText,
    val fullNameInput: GPEditText,
    val partnerNameInput: GPEditText,
    val roleDropDown: GPDropDown,
    val weddingDate: GPDropDown,
    val startTimeDropDown: GPDropDown,
    val endTimeDropDown: GPDropDown,
    val city: GPDropDown,
    val venueDropDown: GPDropDown,
    val guestCountInput: GPEditText,
    val estimatedCostInput: GPEditText,
    val aboutMeInput: GPEditText,
    val aboutMyWeddingInput: GPEditText,
    val phoneNumberInput: GPEditText,
    val firstInputField: GPEditText,
    val secondInputField: GPEditText,
    val firstDoneTarget: Button,
    val secondDoneTarget: Button,
    val firstSelectorButton: Button,
    val secondSelectorButton: Button,
    val thirdSelectorButton: Button,
    val connectionErrorView: ConnectionErrorView,
    val loadingView: ProgressBar
) : ViewBinding {
    override fun getRoot(): View = root

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ProfileBinding {
            val root = inflater.inflate(R.layout.user_profile, parent, false)
            if (attachToParent) parent?.addView(root)
            return ProfileBinding(
                root,
                root.findViewById(R.id.user_profile_app_bar),
                root.findViewById(R.id.user_profile_toolbar),
                root.findViewById(R.id.user_profile_scroll),
                root.findViewById(R.id.user_profile_user_avatar),
                root.findViewById(R.id.user_profile_partner_avatar),
                root.findViewById(R.id.user_profile_username),
                root.findViewById(R.id.user_profile_full_name),
                root.findViewById(R.id.user_profile_partner_name),
                root.findViewById(R.id.user_profile_role),
                root.findViewById(R.id.user_profile_wedding_date),
                root.findViewById(R.id.user_profile_start_time),
                root.findViewById(R.id.user_profile_end_time),
                root.findViewById(R.id.user_profile_city),
                root.findViewById(R.id.user_profile_venue),
                root.findViewById(R.id.user_profile_guest_count),
                root.findViewById(R.id.user_profile_estimated_cost),
                root.findViewById(R.id.user_profile_about_me),
                root.findViewById(R.id.user_profile_about_my_wedding),
                root.findViewById(R.id.user_profile_phone_number),
                root.findViewById(R.id.user_profile_first_input),
                root.findViewById(R.id.user_profile_second_input),
                root.findViewById(R.id.user_profile_first_done),
                root.findViewById(R.id.user_profile_second_done),
                root.findViewById(R.id.user_profile_first_selector),
                root.findViewById(R.id.user_profile_second_selector),
                root.findViewById(R.id.user_profile_third_selector),
                root.findViewById(R.id.user_profile_connection_error),
                root.findViewById(R.id.user_profile_loading)
            )
        }
    }
}
