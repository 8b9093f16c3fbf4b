package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import net.wellavik.launcher.R

/**
 * The intro pages behind the onboarding forms: a title over each page's content.
 */
class OnboardingPagerAdapter : PagerAdapter() {

    private val titles = intArrayOf(R.string.onboarding_page_1, R.string.onboarding_page_2, R.string.onboarding_page_3)

    override fun getCount(): Int = titles.size

    override fun isViewFromObject(view: View, item: Any): Boolean = view === item

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val page = LayoutInflater.from(container.context).inflate(R.layout.onboarding_page, container, false)
        page.findViewById<TextView>(R.id.page_title).setText(titles[position])
        container.addView(page)
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        container.removeView(item as View)
    }
}
