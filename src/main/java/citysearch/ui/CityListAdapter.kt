/*
 * Shows a list of cities in a RecyclerView, each row giving a title, a region line and a divider,
 * and reports taps through an optional callback. Callers fill it with replace, which swaps the
 * whole list and redraws every row; each bound row then forwards its city to onCityClick.
 */
package citysearch.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import citybinding.CityItemBinding
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.visibleOrGone
import net.wellavik.planner.features.city_search.models.City

class CityListAdapter(
    private val items: MutableList<City> = mutableListOf()
) : RecyclerView.Adapter<CityListAdapter.CityViewHolder>() {
    private lateinit var layoutInflater: LayoutInflater
    var onCityClick: ((City) -> Unit)? = null

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: CityViewHolder, position: Int) {
        // Only the last row hides its divider. With three items, positions 0 and 1 show it and
        // position 2 does not.
        holder.bind(items[position], position != items.size - 1)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CityViewHolder {
        // Taken from the first parent's context and reused for every later row.
        if (!::layoutInflater.isInitialized) {
            layoutInflater = LayoutInflater.from(parent.context)
        }
        val binding = CityItemBinding.inflate(layoutInflater, parent, false)
        return CityViewHolder(binding)
    }

    fun replace(items: List<City>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    private fun onItemClicked(city: City) {
        // When no callback is set, taps are ignored.
        onCityClick?.invoke(city)
    }

    inner class CityViewHolder(val binding: CityItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: City, showDivider: Boolean) {
            binding.title.text = item.desc
            binding.subtitle.text = item.regionDesc
            binding.divider.visibleOrGone(showDivider)
            binding.root.setSafeOnClickListener { onItemClicked(item) }
        }
    }
}
