/*
 * Backs a suggestion dropdown from its own `suggestions` list. ArrayAdapter's internal storage is
 * never filled, and `getCount` and `getItem` read that list instead. `setSuggestions` replaces the
 * list, resizes the dropdown through the renderer from the new count, and then notifies observers.
 * `getView` inflates a row or reuses one, fills in the text, the count and the font, and sends a
 * click to the presenter.
 */
package app.categories.ui

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.bravatec.android.lib.android.extensions.hideKeyboard
import com.bravatec.android.lib.android.extensions.removeDecimals
import java.util.Locale
import androidx.core.content.res.ResourcesCompat
import net.wellavik.launcher.presentation.screens.providers.commons.model.Provider.Suggest
import providers.ProviderSearchView
import resources.DimenRes
import resources.FontIds
import resources.LayoutIds
import resources.StringResources
import resources.ViewIds

internal class SuggestAdapter(
    val categoriesPresenter: ProviderSearchView?,
    val categoriesItemRenderer: CategoriesSearchView,
    context: Context,
) : ArrayAdapter<Suggest>(context, 0) {
    /**
     * The only data source for this adapter, so `getCount`, `getItem` and `getView` all index it.
     */
    val suggestions: MutableList<Suggest> = mutableListOf()

    @SuppressLint("ClickableViewAccessibility")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val itemView: View = convertView
            ?: LayoutInflater.from(parent.context).inflate(
                LayoutIds.suggestItem,
                parent,
                false
            )

        // Assumes `position` is below `suggestions.size`, which `getCount` guarantees to the list
        // view.
        val item = suggestions[position]

        val tvResult: TextView = itemView.findViewById(ViewIds.suggestResult)
        val tvCount: TextView = itemView.findViewById(ViewIds.suggestCount)

        updateSuggestView(item, tvResult, tvCount)
        // Listeners are attached again on every call, so a reused row acts on its current item
        // rather than a stale one.
        itemView.setOnClickListener {
            try {
                categoriesPresenter?.showSuggestion(item)
            } catch (ex: Throwable) {
                ex.printStackTrace()
            }
        }
        // Returning true consumes long presses, so they do nothing further.
        itemView.setOnLongClickListener { true }
        // Hides the keyboard on touch without consuming the event
        itemView.setOnTouchListener { view, _ ->
            categoriesPresenter?.getActivity()?.hideKeyboard()
            false
        }

        return itemView
    }

    fun bindSuggest(
        providerSuggest: Suggest?,
        tvResult: TextView,
        tvCount: TextView
    ) {
        val name = providerSuggest?.display
        tvResult.text = name ?: ""
        // Both fields are reset first, so a null suggestion leaves an empty row rather than values
        // from a reused view.
        tvCount.text = ""
        providerSuggest?.let { suggest ->
            if (suggest.counter.isNullOrEmpty().not()) {
                // The locale comes from two string resources rather than the device default.
                val language = context.resources.getString(StringResources.localeLanguage)
                val country = context.resources.getString(StringResources.localeCountry)
                val locale = Locale(language, country)
                tvCount.text = suggest.counter.removeDecimals(locale)
            } else {
                tvCount.text = ""
            }
            tvResult.typeface =
                when {
                    // Compares without regard to case. Any other type, including null, gets the
                    // standard font.
                    providerSuggest.type.equals(Suggest.Type.VENDOR.value, true) -> {
                        ResourcesCompat.getFont(context, FontIds.vendor)
                    }
                    else -> {
                        ResourcesCompat.getFont(context, FontIds.standard)
                    }
                }
        }
    }

    fun updateSuggestView(
        providerSuggest: Suggest?,
        tvResult: TextView,
        tvCount: TextView
    ) {
        bindSuggest(providerSuggest, tvResult, tvCount)
    }

    fun setSuggestions(providerSuggest: List<Suggest>?) {
        // A null list leaves the adapter empty.
        this.suggestions.clear()
        providerSuggest?.let {
            this.suggestions.addAll(providerSuggest)
        }
        // Uses the new size. For example, 3 items with a 48px item height give a drop-down height
        // of 144.
        val height = count * context.resources.getDimension(DimenRes.suggestItemHeight)
        this.categoriesItemRenderer.setDropDownHeight(height.toInt())
        // Runs after the height is set, so the list redraws at its new size.
        super.notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return suggestions.size
    }

    override fun getItem(index: Int): Suggest? {
        // Any index outside 0..count-1 returns null, so every index does when the list is empty.
        return if (index >= 0 && index <= count - 1) {
            this.suggestions[index]
        } else null
    }
}
