/*
 * Feeds a ViewPager2 with one fragment per gallery item. The item's type string picks the
 * fragment, and the item's url is passed to it. A null list, a null item or a missing url falls
 * back to an image fragment with no url. Pages already created can be looked up through the
 * fragment manager by a position tag.
 */
package media.pager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.gallery.GalleryItem
import app.media2.ExternalLinkFragment
import app.media2.ImageFragment
import app.media2.VideoFragment
import app.media2.WebViewFragment

class MediaPagerAdapter (
    activity: FragmentActivity,
    private val items: List<GalleryItem?>?,
    private val fragmentManager: FragmentManager = activity.supportFragmentManager
) : FragmentStateAdapter(activity) {

    fun findFragment(position: Int): Fragment? {
        // FragmentStateAdapter tags each page "f" plus its item id, and by default the item id
        // equals the position, so "f2" finds the third page if it exists.
        return fragmentManager.findFragmentByTag("f$position")
    }

    /**
     * A null list counts as empty, so the pager shows no pages.
     */
    override fun getItemCount(): Int = items?.size ?: 0

    override fun createFragment(position: Int): Fragment {
        return items?.get(position)?.let {
            val url = it.url
            if (url != null) {
                // Type strings not listed here, and a null type, fall to the image fragment.
                when (it.type) {
                    "photo" -> ImageFragment.newInstance(
                        url
                    )
                    "video", "videorama" -> VideoFragment.newInstance(
                        url
                    )
                    "tour" -> {
                        // Tour items also pass the screenshot, which may be null.
                        ExternalLinkFragment.newInstance(url, it.screenshot)
                    }
                    "embedded" -> WebViewFragment.create(url)
                    else -> ImageFragment.newInstance(url)
                }
            } else {
                null
            }
        } ?: run {
            // No item or no url for this position
            ImageFragment.newInstance(null)
        }
    }
}
