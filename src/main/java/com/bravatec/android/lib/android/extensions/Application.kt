package com.bravatec.android.lib.android.extensions

import android.app.Activity
import android.app.Application
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.StrictMode
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import kotlin.reflect.KClass

/**
 * Configure the application with [StrictMode] policies. It sets up a VM policy that uses
 * the default configuration provided by [StrictMode.VmPolicy.Builder].
 */
fun Application.enableStrictMode() {
  // No detect or penalty options are added, so the policy only has the builder's defaults.
  StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder().build())
}

/**
 * This function prepares the application to adapt a Edge To Edge style display, this means that the
 * application content can be displayed on the system bars, the status and navigation bars.
 *
 * Sometimes it may be necessary to have certain [Activity] in full screen mode, for this situation
 * it is necessary to pass in [fullScreenActivities] those [Activity] that exclude it from Edge To
 * Edge mode.
 *
 * When Edge To Edge is mode activated, the behaviour expected is to colorize the status bar,
 * that's why it is necessary to inform the [Activity]s which require that colorize
 * style UI and their colour.
 *
 * @param fullScreenActivities List of activities that need to be excluded from Edge To Edge
 * configuration.
 * @param coloredStatusBarActivities List of pairs containing the activities that need colored
 * status bars and their respective colors.
 */
fun Application.prepareEdgeToEdge(
  fullScreenActivities: List<KClass<out Activity>> = emptyList(),
  coloredStatusBarActivities: List<Pair<KClass<out Activity>, Drawable>> = emptyList(),
) {
  // Insets are applied in onActivityCreated, so only activities created after this registration
  // are affected.
  registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
      // Below API 35 (VANILLA_ICE_CREAM), activities are left as they are.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
        // isInstance also matches subclasses, so excluding a base class excludes every activity
        // that extends it.
        if (fullScreenActivities.isNotEmpty() &&
          fullScreenActivities.any { it.isInstance(activity) }
        ) {
          return
        }

        activity.applyEdgeToEdgeInsets(coloredStatusBarActivities)
      }
    }

    override fun onActivityStarted(activity: Activity) {
      // no-op
    }

    override fun onActivityResumed(activity: Activity) {
      // no-op
    }

    override fun onActivityPaused(activity: Activity) {
      // no-op
    }

    override fun onActivityStopped(activity: Activity) {
      // no-op
    }

    override fun onActivityDestroyed(activity: Activity) {
      // no-op
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
      // no-op
    }
  })
}

/**
 * This extension function sets up Edge To Edge style configuration for an [Activity]. It handles
 * [WindowInsetsCompat] and applies appropriate padding to ensure that the content is displayed correctly
 * on system bars.
 *
 * @param coloredStatusBarActivities List of base activities with their colors for status bar
 * customization.
 */
fun Activity.applyEdgeToEdgeInsets(
  coloredStatusBarActivities: List<Pair<KClass<out Activity>, Drawable>>,
) {
  // Pads the content view by the combined system bar, caption bar and cutout insets, so content
  // stays clear of them while the window draws behind them.
  ViewCompat.setOnApplyWindowInsetsListener(
    findViewById<View>(android.R.id.content)!!
  ) { view, windowInsets ->
    val insetsTypes = WindowInsetsCompat.Type.systemBars() or
        WindowInsetsCompat.Type.captionBar() or
        WindowInsetsCompat.Type.displayCutout()
    // The status bar height is read on its own to size the coloured view placed behind the status
    // bar.
    val statusBarHeight = windowInsets.getInsets(WindowInsetsCompat.Type.statusBars()).top
    val insets = windowInsets.getInsets(insetsTypes)

    // This runs on every insets dispatch, so applyStatusBarColor reuses the tagged view instead of
    // adding a new one each time.
    applyStatusBarColors(this, statusBarHeight, coloredStatusBarActivities)

    view.setPadding(
      insets.left,
      insets.top,
      insets.right,
      insets.bottom
    )

    // The insets are returned unconsumed, so child views still receive them.
    windowInsets
  }
}

/**
 * Applies the status bar color to the given [Window].
 * This function sets the background of the status bar to the specified [statusBarBackground] and
 * height, ensuring that the status bar is visible in an Edge To Edge style UI.
 *
 * @param window The [Window] instance to apply the status bar color to.
 * @param statusBarBackground The [Drawable] to be used as the background for the status bar.
 * @param height The height of the status bar to be applied.
 */
private fun applyStatusBarColor(
  window: Window,
  statusBarBackground: Drawable,
  height: Int
): View {
  // The view is looked up by the "status_bar" tag, which createStatusBarView sets. It is created
  // and added to the decor view only when no such view exists.
  val decorView = (window.decorView as ViewGroup)
  val statusBar: View? = decorView.findViewWithTag("status_bar")
  if (statusBar != null) {
    // A status bar view that was hidden elsewhere is shown again before it is recoloured.
    if (statusBar.visibility == View.GONE) {
      statusBar.visible()
    }

    statusBar.background = statusBarBackground
    return statusBar
  }

  return createStatusBarView(window.context, statusBarBackground, height).apply {
    decorView.addView(this)
  }
}

/**
 * Applies colored status bar based on the activity type.
 *
 * This function checks if the current activity instance is a subclass of one of the activities
 * specified in [coloredStatusBarActivities]. If so, it applies the corresponding drawable to
 * the status bar.
 *
 * @param activity The current activity instance.
 * @param statusBarHeight The status bar height.
 * @param coloredStatusBarActivities List of base activities with their colors for status bar
 * customization.
 */
private fun applyStatusBarColors(
  activity: Activity,
  statusBarHeight: Int,
  coloredStatusBarActivities: List<Pair<KClass<out Activity>, Drawable>>
) {
  var isLightStatus = true
  var isLightNavigation = true

  // The first matching pair wins. Activities that match no pair get a white background.
  val statusBarColor = coloredStatusBarActivities.find {
    it.first.isInstance(activity)
  }?.second ?: ColorDrawable(Color.WHITE)

  applyStatusBarColor(
    activity.window,
    statusBarColor,
    statusBarHeight,
  )

  // A matching activity has a coloured background, so status and navigation icons switch to their
  // light form. With the white default, isAppearanceLight stays true and the icons stay dark.
  if (coloredStatusBarActivities.isNotEmpty()) {
    coloredStatusBarActivities.forEach { pair ->
      if (pair.first.isInstance(activity)) {
        isLightStatus = false
        isLightNavigation = false
        return@forEach
      }
    }
  }

  WindowCompat
    .getInsetsController(
      activity.window,
      activity.window.decorView
    )
    .apply {
      isAppearanceLightStatusBars = isLightStatus
      isAppearanceLightNavigationBars = isLightNavigation
    }
}

/**
 * The tag must stay equal to the one looked up in applyStatusBarColor, or a new view is added on
 * every insets pass.
 */
private fun createStatusBarView(
  context: Context,
  statusBarBackground: Drawable,
  height: Int
): View = View(context).apply {
  layoutParams = ViewGroup.LayoutParams(
    ViewGroup.LayoutParams.MATCH_PARENT,
    height
  )

  background = statusBarBackground
  tag = "status_bar"
}
