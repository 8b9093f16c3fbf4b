/*
 * Shows one image loaded from a url kept in the arguments bundle, with a loading indicator while
 * it loads. `onViewCreated` passes the binding to `bindViews`, which starts the load. The load's
 * callbacks switch between `showLoading` and `showBitmap`. Both reach the views only through the
 * `binding` field, so callbacks that fire after `onDestroyView` change nothing.
 */
package app.media2

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.bravatec.android.lib.android.extensions.invisible
import com.bravatec.android.lib.android.extensions.loadUrlWithTarget
import com.bravatec.android.lib.android.extensions.visible
import databinding.ImageBinding

/**
 * Fragment that shows an image loaded from a url.
 */
class ImageFragment : Fragment() {

    companion object Factory {

        /**
         * Creates a fragment that shows the image at [url]
         */
        fun newInstance(url: String?): ImageFragment {
            val fragment =
                ImageFragment()
            // A null url is stored as null, and `url` then returns null.
            fragment.arguments = bundleOf("url" to url)
            return fragment
        }
    }

    /**
     * The url of the image
     */
    private val url: String? get() = arguments?.getString("url")

    /**
     * Non-null only between `onCreateView` and `onDestroyView`.
     */
    var binding: ImageBinding? = null

    /**
     * Show the loading icon
     */
    fun showLoading() {
        binding?.run {
            loading.visible()
            image.invisible()
        }
    }

    /**
     * Show the loaded bitmap
     */
    fun showBitmap(bitmap: Bitmap) {
        binding?.run {
            loading.invisible()
            image.visible()
            image.setImageBitmap(bitmap)
        }
    }

    fun bindViews(binding: ImageBinding) {
        // The loading indicator shows from the start, before the load reports anything.
        binding.loading.visible()
        // The first callback switches to the loading state, and the bitmap callback hides the
        // indicator and shows the image.
        binding.image.loadUrlWithTarget(
            url,
            { showLoading() },
            { bitmap -> showBitmap(bitmap) }
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // If a binding is still held, its existing root is returned rather than inflating a second
        // layout.
        binding?.run {
            return root
        }
        val newBinding = ImageBinding.inflate(inflater, container, false)
        binding = newBinding
        return newBinding.root
    }

    override fun onDestroyView() {
        // Cleared before `super`, so the view-state callbacks stop touching the old views from
        // this point on.
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.run {
            bindViews(this)
        }
    }
}
