/*
 * Holds a title row; a null title keeps whatever text the view already shows.
 */
package app.dresses

import androidx.recyclerview.widget.RecyclerView
import app.databinding.TitleItemBinding

class TitleViewHolder(val viewBinding: TitleItemBinding) : RecyclerView.ViewHolder(viewBinding.root) {

  private var title: String? = null

  fun setTitle(value: String?) {
    title = value?.also {
      viewBinding.titleView.text = it
    }
  }
}
