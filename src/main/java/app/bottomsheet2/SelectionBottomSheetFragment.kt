package app.bottomsheet2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import bottomsheet.items.HeaderItem
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import net.wellavik.launcher.R

/**
 * A bottom sheet that lists options under a title; a tapped option goes to onItemSelected and the
 * sheet closes.
 */
class SelectionBottomSheetFragment : BottomSheetDialogFragment() {
    private var title: String? = null
    private var itemList: List<HeaderItem> = emptyList()
    private var onItemSelected: ((HeaderItem) -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.selection_bottom_sheet, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (onItemSelected == null) {
            dismiss()
            return
        }
        view.findViewById<TextView>(R.id.selection_title).text = title
        val list = view.findViewById<LinearLayout>(R.id.selection_items)
        itemList.forEach { item ->
            list.addView(TextView(view.context).apply {
                text = item.name
                setSafeOnClickListener {
                    onItemSelected?.invoke(item)
                    dismiss()
                }
            })
        }
    }

    companion object {
        fun create(title: String, itemList: List<HeaderItem>, onItemSelected: (HeaderItem) -> Unit) =
            SelectionBottomSheetFragment().apply {
                this.title = title
                this.itemList = itemList
                this.onItemSelected = onItemSelected
            }
    }
}
