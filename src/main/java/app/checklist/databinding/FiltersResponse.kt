package app.checklist.databinding

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import net.wellavik.launcher.R

/** View binding of res/layout/search_tasks.xml (the search tasks dialog). */
class FiltersResponse private constructor(
    private val rootView: View,
    val closeButton: ImageView,
    val searchInput: EditText,
    val resultsList: RecyclerView,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        fun bind(view: View) = FiltersResponse(
            view,
            view.findViewById(R.id.search_tasks_close),
            view.findViewById(R.id.search_tasks_input),
            view.findViewById(R.id.search_tasks_results),
        )
    }
}
