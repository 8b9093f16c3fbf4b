/*
 * On each page selection, hides the keyboard for the current state's view and tells the owner the
 * new position. Scroll callbacks are ignored.
 */
package app.ui.injection

import androidx.viewpager.widget.ViewPager
import com.bravatec.android.lib.android.extensions.hideKeyboard
import timber.log.Timber

internal class PageChangeListener(private val pager: ViewPager, private val owner: OnBoardingFragment) : ViewPager.OnPageChangeListener {
    override fun onPageScrollStateChanged(state: Int) {}
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
    override fun onPageSelected(position: Int) {
        Timber.d("onPageSelected: $position")
        pager.context?.hideKeyboard(owner.currentState()?.view)
        owner.updateSelectedPage(position)
        // currentState is read again after updateSelectedPage, so this pending check sees the
        // state after the update. onPageChosen runs only when pending is non-null.
        if (owner.currentState()?.pending !== null) {
            owner.onPageChosen(position)
        }
    }
}
