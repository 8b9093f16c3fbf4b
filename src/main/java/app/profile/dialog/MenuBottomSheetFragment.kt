/*
 * Shows a list of menu items inside a parent dialog fragment and handles taps on them. create()
 * stores the title and items in the arguments bundle and keeps the URL callback in a field.
 * onViewCreated maps each item to a NavigableText row for SurveyQuestionAdapter, and onResume
 * pushes the title to the parent. A tap sends tracking, forwards the item URL and then dismisses
 * the parent dialog.
 */
package app.profile.dialog

import app.survey.adapter.SurveyQuestionAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.ui.backdialog.BackPressDialogFragment
import com.bravatec.android.lib.android.extensions.getDrawable
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import databinding.MenuListBinding
import net.wellavik.launcher.presentation.homescreen.model.menu.MenuItem
import org.koin.android.ext.android.inject
import app.ui.state.UiItem

/**
 * Parent BackPressDialogFragment hosts this page; create() is the entry point: title and items go in
 * the arguments, the callback is a plain field.
 */
@Suppress("LongMethod")
class MenuBottomSheetFragment : Fragment() {

    /**
     * Koin resolves AnalyticsUtils lazily, so it is first created when a tapped item carries
     * tracking JavaScript.
     */
    private val analyticsUtilsLazy = inject<AnalyticsUtils>()
    private val analyticsUtils by analyticsUtilsLazy

    /**
     * Holds a value only between onCreateView and onDestroyView.
     */
    private var binding: MenuListBinding? = null

    private val title: String? get() = arguments?.getString(TITLE)

    /**
     * Null when create() got a null menu, because the key is then never put into the bundle.
     */
    private val menuItems: List<MenuItem>? get() = arguments?.getParcelableArrayList(MENU_ITEMS)

    private var onUrlItemClick: ((String) -> Unit)? = null

    companion object Factory {
        private const val TITLE = "title"
        private const val MENU_ITEMS = "menuItems"

        fun create(
            title: String?,
            menu: List<MenuItem>?,
            onUrlItemClick: (String) -> Unit
        ): MenuBottomSheetFragment = MenuBottomSheetFragment().apply {
            arguments = Bundle().apply {
                putString(TITLE, title)
                // The Bundle API takes an ArrayList, so any other List is copied into one first.
                menu?.let { putParcelableArrayList(MENU_ITEMS, ArrayList(it)) }
            }
            // The callback is not in the bundle, so a tap invokes it only while this field is set.
            this.onUrlItemClick = onUrlItemClick
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        return MenuListBinding.inflate(inflater, container, false).also { binding = it }.root
    }

    override fun onDestroyView() {
        // Cleared before super so no view reference outlives the destroyed view.
        binding = null
        super.onDestroyView()
    }

    /**
     * Runs on every resume, so the parent title is reapplied each time; a parent of another type
     * is left untouched.
     */
    override fun onResume() {
        super.onResume()
        (parentFragment as? BackPressDialogFragment)?.setTitleText(title)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.bindRecyclerView()
    }

    private fun MenuListBinding.bindRecyclerView() {
        with(list) {
            setupAdapter(this)
        }
    }

    private fun setupAdapter(recyclerView: RecyclerView) {
        // With no items, the adapter gets an empty list instead of null.
        val itemList = menuItems?.map { it.toRowItem() } ?: listOf()
        recyclerView.adapter = SurveyQuestionAdapter(itemList)
    }

    /**
     * A null or empty icon gives no drawable; otherwise the name is prefixed before lookup, so
     * icon "home" requests "prism_ic_home".
     */
    fun MenuItem.toRowItem(): UiItem.NavigableText = UiItem.NavigableText(
        text = title.orEmpty(),
        icon = icon?.takeIf { it.isNotEmpty() }?.let { context?.getDrawable("prism_ic_$it") },
        onClick = { onMenuItemClicked(this) }
    )

    /**
     * The parent is dismissed even when the item has no URL or no tracking script.
     */
    private fun onMenuItemClicked(item: MenuItem) {
        item.trackingParams
            ?.javascript
            ?.takeIf { it.isNotEmpty() }
            ?.let { analyticsUtils.trackInWebView(it) }

        item.url?.let { onUrlItemClick?.invoke(it) }
        (parentFragment as? DialogFragment)?.dismiss()
    }
}
