/*
 * Pages through a list of photo URLs, inflating one item per page, adding it to the pager's
 * container and removing it again when the pager destroys that page. The final page may also carry
 * a text and icon overlay, and a tap on any page runs the optional callback.
 */
package app.vendors.ui2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import bindings.LastItemBinding
import com.bravatec.android.lib.android.extensions.loadUrl
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.visibleOrGone

class LastPhotoPagerAdapter(
    private val urlList: List<String?>,
    private val lastText: String?,
    private val lastIconUrl: String?,
    private val onItemClick: (() -> Unit)?
) : PagerAdapter() {

    /**
     * Created from the first container's context and reused for every later page.
     */
    private lateinit var layoutInflater: LayoutInflater

    override fun getCount() = urlList.size

    override fun instantiateItem(container: ViewGroup, position: Int): View {
        if (!::layoutInflater.isInitialized) {
            layoutInflater = LayoutInflater.from(container.context)
        }

        // Inflating with attach set to true adds the page to the container here, which destroyItem
        // undoes with removeView.
        val binding = LastItemBinding.inflate(layoutInflater, container, true)
        binding.bindItem(urlList[position], position == urlList.size - 1)
        return binding.root
    }

    /**
     * instantiateItem returns the page's root view as its key, so a view belongs to a page only
     * when it is that very object.
     */
    override fun isViewFromObject(view: View, anotherView: Any) = view === anotherView

    override fun destroyItem(collection: ViewGroup, position: Int, view: Any) {
        collection.removeView(view as View)
    }

    private fun LastItemBinding.bindItem(url: String?, isLast: Boolean) {
        image.loadUrl(url, true)
        // The overlay is only shown on the last page when both its text and icon are set
        lastContainer.visibleOrGone(isLast && lastText != null && lastIconUrl != null)
        lastTextView.text = lastText
        lastIcon.loadUrl(lastIconUrl)
        root.setSafeOnClickListener { handleItemClick(it) }
    }

    private fun handleItemClick(view: View) {
        onItemClick?.invoke()
    }
}
