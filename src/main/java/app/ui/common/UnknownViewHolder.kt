package app.ui.common

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** The row of a list item of a type the list does not know; it shows its layout, unbound. */
class UnknownViewHolder(view: View) : RecyclerView.ViewHolder(view)
