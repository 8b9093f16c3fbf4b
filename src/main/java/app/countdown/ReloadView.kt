/*
 * Swipe-up handler that collapses the home screen's bottom sheet on dismiss; taps keep the base
 * behaviour.
 */
package app.countdown

import android.content.Context

import app.ui.gesture.SwipeUpDismissListener

internal class ReloadView(
  private val homeScreenFragment: HomeScreenFragment,
  context: Context,
) : SwipeUpDismissListener(context) {
  override fun dismiss() {
    homeScreenFragment.bottomSheetController?.collapseIfExpanded()
  }
}
