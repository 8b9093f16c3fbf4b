/*
 * Row holder that only binds the placeholder layout's root view and carries no data.
 */
package guestlist.adapter

import androidx.recyclerview.widget.RecyclerView
import databinding.ItemPlaceholderBinding

class PlaceholderViewHolder(
    binding: ItemPlaceholderBinding
) : RecyclerView.ViewHolder(binding.root)
