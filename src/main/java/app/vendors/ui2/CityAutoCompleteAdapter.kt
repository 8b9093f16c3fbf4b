package app.vendors.ui2

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Filter
import android.widget.TextView
import net.wellavik.launcher.presentation.screens.providers.commons.model.Provider
import providers.VendorsDirectoryView

/**
 * The vendors list header's city suggestions (written from its caller, VendorsHeaderViewHolder):
 * the cities the presenter found for the typed text, as they come (the server filters them); a
 * tap selects the city on the presenter and closes the suggestions.
 */
class CityAutoCompleteAdapter(
    context: Context,
    private val vendorsPresenter: VendorsDirectoryView,
    private val listener: CitySearchBoxListener,
    private val isFlavorUS: Boolean,
) : ArrayAdapter<Provider.City>(context, android.R.layout.simple_dropdown_item_1line) {

    /** Told once a city is picked. */
    interface CitySearchBoxListener {
        fun clearCities()
    }

    private var items: List<Provider.City> = emptyList()

    /** Shows [items]; with showOnlyHighlightedItems only the home and near-to-me ones. */
    fun updateItems(items: List<Provider.City>?, searchText: String?, notify: Boolean, showOnlyHighlightedItems: Boolean) {
        this.items = items.orEmpty().filter { !showOnlyHighlightedItems || it.home == true || it.nearToMe == true }
        if (notify) notifyDataSetChanged()
    }

    /** A signed-out user has no home city: the others stay. */
    fun showLoggedOutItems() {
        items = items.filter { it.home != true }
        notifyDataSetChanged()
    }

    override fun getCount(): Int = items.size

    override fun getItem(position: Int): Provider.City = items[position]

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val row = super.getView(position, convertView, parent) as TextView
        val city = items[position]
        row.text = label(city)
        row.setOnClickListener {
            vendorsPresenter.selectCity(city)
            listener.clearCities()
        }
        return row
    }

    private fun label(city: Provider.City): String {
        val town = city.townName ?: city.geozoneName
        val region = city.regionName
        return when {
            town.isNullOrEmpty() -> region.orEmpty()
            region.isNullOrEmpty() || region == town -> town
            isFlavorUS -> "$town, $region"
            else -> "$town ($region)"
        }
    }

    override fun getFilter(): Filter = object : Filter() {
        override fun performFiltering(constraint: CharSequence?) = FilterResults().apply {
            values = items
            count = items.size
        }

        override fun publishResults(constraint: CharSequence?, results: FilterResults?) = notifyDataSetChanged()

        override fun convertResultToString(resultValue: Any?): CharSequence =
            (resultValue as? Provider.City)?.let(::label).orEmpty()
    }
}
