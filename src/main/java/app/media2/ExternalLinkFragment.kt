/*
 * Shows a link screen with a screenshot image and a button that opens another activity for a url.
 * `newInstance` stores the url and the screenshot address in the arguments bundle, and the two
 * getters read them back. `onCreateView` inflates and keeps the binding. `onViewCreated` then
 * hands it to `bindViews`, which wires the button and starts the screenshot load. The binding is
 * cleared in `onDestroyView`, so it is only non-null while the view exists.
 */
package app.media2

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.bravatec.android.lib.android.extensions.loadUrlWithTarget
import com.bravatec.android.lib.android.extensions.visible
import databinding.ExternalLinkBinding
import org.koin.android.ext.android.inject
import org.koin.core.qualifier.named

class ExternalLinkFragment : Fragment() {

    companion object Factory {
        fun newInstance(url: String?, screenshot: String?): ExternalLinkFragment {
            val fragment = ExternalLinkFragment()
            // Either value may be null; the getters then also return null.
            fragment.arguments = bundleOf("url" to url, "screenshot" to screenshot)
            return fragment
        }
    }

    private val url: String? get() = arguments?.getString("url")

    private val screenshot: String? get() = arguments?.getString("screenshot")

    /**
     * Koin supplies this Intent. The click handler reuses and modifies it, so each click
     * overwrites the url extra set by the previous one.
     */
    private val activityIntent: Intent by inject(named("externalActivityIntent"))

    /**
     * Extra key under which the url is put on the injected intent.
     */
    private val extraUrl: String by inject(named("externalActivityIntentExtraUrl"))

    var binding: ExternalLinkBinding? = null

    fun bindViews(binding: ExternalLinkBinding) {
        binding.button.run {
            setOnClickListener {
                // A click on a detached fragment has no context and is ignored.
                this@ExternalLinkFragment.context?.run {
                    activityIntent.putExtra(extraUrl, url)
                    startActivity(activityIntent)
                }
            }
        }

        // The screenshot view is made visible only inside the bitmap callback, so it stays in its
        // layout state until a bitmap arrives.
        binding.screenshot.loadUrlWithTarget(
            screenshot,
            null,
            { bitmap ->
                binding.screenshot.visible()
                binding.screenshot.setImageBitmap(bitmap)
            }
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val newBinding = ExternalLinkBinding.inflate(inflater, container, false)
        // Kept so that `onViewCreated` can pass it to `bindViews`.
        binding = newBinding
        return newBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.run {
            bindViews(this)
        }
    }
}
