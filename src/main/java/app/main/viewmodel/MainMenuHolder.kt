/*
 * Collects the login screen, menu and panel views, the Facebook and Google login managers, the
 * callbacks and the value providers for the main menu into one class with no body, so it only
 * carries these references.
 */
package app.main.viewmodel

import android.widget.TextView

import com.cpiz.android.bubbleview.BubbleTextView
import com.google.android.material.tabs.TabLayout
import com.makeramen.roundedimageview.RoundedImageView
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import com.bravatec.android.lib.oauth.managers.facebook.FacebookManager
import com.bravatec.android.lib.oauth.managers.google.GoogleManager

import kotlin.jvm.functions.Function3

import java.net.URL


import login2.LoginScreen

import net.wellavik.launcher.helpers.AnimatedExpandableListView
import net.wellavik.launcher.models.MoreMenu
import androidx.appcompat.app.AppCompatActivity

/**
 * Each parameter is a val, so it becomes a read-only property fixed at construction.
 * Function-typed ones such as getSlidingUpPanelState or isActivityFinishing return state at the
 * moment they are called, not when the holder was built. onTrackNative and onShowPostSignupLayer
 * are nullable and need a safe call such as ?.invoke. dispatchInnerNavigationMain takes an Int and
 * two nullable URLs and returns a Boolean.
 */
class MainMenuHolder(
    val mainView: LoginScreen,
    val menuItems: AnimatedExpandableListView,
    val slidingUpPanelLayout: SlidingUpPanelLayout,
    val updateHomeTab: (MoreMenu.User) -> Unit,
    val onMoreMenuMessagesClicked: (String) -> Unit,
    val onMoreMenuProfileClicked: (String) -> Unit,
    val onProfileLoginClicked: () -> Unit,
    val onGiveFeedbackClicked: () -> Unit,
    val bubblePusher: BubbleTextView,
    val roundedImageViewPusher: RoundedImageView,
    val badgePusher: TextView,
    val onTrackNative: ((String) -> Unit)?,
    val onShowPostSignupLayer: ((String) -> Unit)?,
    val facebookManager: FacebookManager,
    val googleManager: GoogleManager,
    val getSelectedTabPosition: () -> Int,
    val isShowingChatDialog: () -> Boolean,
    val getSlidingUpPanelState: () -> SlidingUpPanelLayout.PanelState,
    val getIdCustomUser: () -> String,
    val isActivityFinishing: () -> Boolean,
    val getCurrentUrlOfHomeTab: () -> String,
    val getTabAt: (Int) -> TabLayout.Tab?,
    val appVersion: String,
    val activityProvider: () -> AppCompatActivity,
    val stringProvider: (resourceId: Int) -> String,
    val dispatchInnerNavigationMain: Function3<Int, URL?, URL?, Boolean>
)
