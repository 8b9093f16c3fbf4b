package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.bravatec.android.lib.design_system.views.gpbutton.GPButton
import com.bravatec.android.lib.design_system.views.gpedittext.GPEditText
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import net.wellavik.launcher.R
import net.wellavik.planner.feature.user_settings.presentation.views.UserSettingCellView
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorView

/** View bindings of the account settings page and its sheets (res/layout: fragment_user_settings, email_edit, fragment_change_password, deactivate_account, fragment_link_email, account_item, user_setting_cell). */
class FragmentUserSettingsBinding private constructor(
    private val rootView: View,
    val settingsLayout: ScrollView,
    val email: TextView,
    val changeEmailSettings: TextView,
    val changePasswordSettings: TextView,
    val linkedAccountStatus: RecyclerView,
    val requestStatusSettings: TextView,
    val addAccountImg: ImageView,
    val addAccount: TextView,
    val massiveWallMessages: UserSettingCellView,
    val publicCommunityMessages: UserSettingCellView,
    val deactivateAccountSettings: TextView,
    val stateView: ConnectionErrorView,
    val clLoading: View,
    val toastContainer: ViewGroup,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            inflater.inflate(R.layout.fragment_user_settings, parent, false).also { if (attach) parent?.addView(it) }.let { v ->
                FragmentUserSettingsBinding(
                    v, v.findViewById(R.id.user_settings_layout), v.findViewById(R.id.user_settings_email),
                    v.findViewById(R.id.user_settings_change_email), v.findViewById(R.id.user_settings_change_password),
                    v.findViewById(R.id.user_settings_linked_accounts), v.findViewById(R.id.user_settings_request_status),
                    v.findViewById(R.id.user_settings_add_account_img), v.findViewById(R.id.user_settings_add_account),
                    v.findViewById(R.id.user_settings_massive_wall), v.findViewById(R.id.user_settings_public_community),
                    v.findViewById(R.id.user_settings_deactivate), v.findViewById(R.id.user_settings_state),
                    v.findViewById(R.id.user_settings_loading), v.findViewById(R.id.user_settings_toast_container),
                )
            }
    }
}

class EmailEditBinding private constructor(
    private val rootView: View,
    val appBarLayout: AppBarLayout,
    val toolbar: MaterialToolbar,
    val emailEditEmail: GPEditText,
    val errorView: ConnectionErrorView,
    val clLoading: View,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            inflater.inflate(R.layout.email_edit, parent, false).also { if (attach) parent?.addView(it) }.let { v ->
                EmailEditBinding(
                    v, v.findViewById(R.id.email_edit_app_bar), v.findViewById(R.id.email_edit_toolbar),
                    v.findViewById(R.id.email_edit_email), v.findViewById(R.id.email_edit_error), v.findViewById(R.id.email_edit_loading),
                )
            }
    }
}

class FragmentChangePasswordBinding private constructor(
    private val rootView: View,
    val appBarLayout: AppBarLayout,
    val toolbar: MaterialToolbar,
    val changePasswordLayout: LinearLayout,
    val etPassword: GPEditText,
    val etRepeatPassword: GPEditText,
    val tvPasswordHint: TextView,
    val errorView: ConnectionErrorView,
    val clLoading: View,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            inflater.inflate(R.layout.fragment_change_password, parent, false).also { if (attach) parent?.addView(it) }.let { v ->
                FragmentChangePasswordBinding(
                    v, v.findViewById(R.id.change_password_app_bar), v.findViewById(R.id.change_password_toolbar),
                    v.findViewById(R.id.change_password_layout), v.findViewById(R.id.change_password_password),
                    v.findViewById(R.id.change_password_repeat), v.findViewById(R.id.change_password_hint),
                    v.findViewById(R.id.change_password_error), v.findViewById(R.id.change_password_loading),
                )
            }
    }
}

class DeactivateAccountBinding private constructor(
    private val rootView: View,
    val appBarLayout: AppBarLayout,
    val toolbar: MaterialToolbar,
    val scrollView: ScrollView,
    val firstField: GPEditText,
    val secondField: GPEditText,
    val submitButton: GPButton,
    val errorView: ConnectionErrorView,
    val clLoading: View,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            inflater.inflate(R.layout.deactivate_account, parent, false).also { if (attach) parent?.addView(it) }.let { v ->
                DeactivateAccountBinding(
                    v, v.findViewById(R.id.deactivate_account_app_bar), v.findViewById(R.id.deactivate_account_toolbar),
                    v.findViewById(R.id.deactivate_account_scroll), v.findViewById(R.id.deactivate_account_first),
                    v.findViewById(R.id.deactivate_account_second), v.findViewById(R.id.deactivate_account_submit),
                    v.findViewById(R.id.deactivate_account_error), v.findViewById(R.id.deactivate_account_loading),
                )
            }
    }
}

class FragmentLinkEmailBinding private constructor(
    private val rootView: View,
    val appBar: AppBarLayout,
    val toolbar: MaterialToolbar,
    val scrollView: ScrollView,
    val emailInput: GPEditText,
    val ceError: ConnectionErrorView,
    val clLoading: View,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            inflater.inflate(R.layout.fragment_link_email, parent, false).also { if (attach) parent?.addView(it) }.let { v ->
                FragmentLinkEmailBinding(
                    v, v.findViewById(R.id.link_email_app_bar), v.findViewById(R.id.link_email_toolbar),
                    v.findViewById(R.id.link_email_scroll), v.findViewById(R.id.link_email_input),
                    v.findViewById(R.id.link_email_error), v.findViewById(R.id.link_email_loading),
                )
            }
    }
}

class AccountItemBinding private constructor(
    private val rootView: View,
    val nameText: TextView,
    val emailText: TextView,
    val unlinkbtn: TextView,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            inflater.inflate(R.layout.account_item, parent, false).also { if (attach) parent?.addView(it) }.let { v ->
                AccountItemBinding(
                    v, v.findViewById(R.id.account_item_name), v.findViewById(R.id.account_item_email),
                    v.findViewById(R.id.account_item_unlink),
                )
            }
    }
}

/** Binding of the settings cell's merge layout (res/layout/user_setting_cell.xml): its views go into the cell. */
class UserSettingCellBinding private constructor(
    private val rootView: ViewGroup,
    val titleView: TextView,
    val toggle: SwitchCompat,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup, attach: Boolean): UserSettingCellBinding {
            inflater.inflate(R.layout.user_setting_cell, parent, attach)
            return UserSettingCellBinding(parent, parent.findViewById(R.id.user_setting_cell_title), parent.findViewById(R.id.user_setting_cell_toggle))
        }
    }
}
