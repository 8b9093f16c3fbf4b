package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import net.wellavik.launcher.R

/**
 * View binding of res/layout/item_picker.xml.
 */
class ItemPickerBinding private constructor(
    private val rootView: View,
    val closeButton: View,
    val searchInput: EditText,
    val progressBar: View,
    val recyclerView: RecyclerView,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemPickerBinding {
            val view = inflater.inflate(R.layout.item_picker, parent, false)
            if (attachToParent) parent?.addView(view)
            return ItemPickerBinding(
                view,
                view.findViewById(R.id.item_picker_close),
                view.findViewById(R.id.item_picker_search),
                view.findViewById(R.id.item_picker_progress),
                view.findViewById(R.id.item_picker_list),
            )
        }
    }
}
