/*
 * Swipe-up handler for the home screen that collapses the fragment's bottom sheet on both a tap
 * and a dismiss.
 */
package app.countdown

import android.content.Context

import app.ui.gesture.SwipeUpDismissListener

internal class RefreshView(
  private val homeScreenFragment: HomeScreenFragment,
  context: Context,
) : SwipeUpDismissListener(context) {
  /**
   * Does nothing when the fragment has no bottom sheet controller.
   */
  override fun onTap() {
    homeScreenFragment.bottomSheetController?.collapseIfExpanded()
  }

  override fun dismiss() {
    homeScreenFragment.bottomSheetController?.collapseIfExpanded()
  }
}
