package guestlist.addtable

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.base.classes.ViewState
import guestlist.table.TableEditor
import guestlist.table.viewstate.TableContent
import net.wellavik.launcher.R
import net.wellavik.planner.multi.guestlist.presentation.commons.model.GuestTable
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * Adds a table (its name and seats) to an event through the table editor; the new table goes to
 * [onTableSelected]. Closing it without a table calls [onCancelAction].
 */
class AddTableFragment : DialogFragment() {
    private var eventId: Int = -1
    var onTableSelected: ((GuestTable) -> Unit)? = null
    var onCancelAction: (() -> Unit)? = null
    private var added = false

    private val editor: TableEditor by viewModel<guestlist.table.TableViewModel> { parametersOf(eventId, null, null) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.add_table, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        editor.getViewState().observe(viewLifecycleOwner) { state ->
            val table = ((state as? ViewState.Content<*>)?.value as? TableContent.Table)?.table ?: return@observe
            added = true
            onTableSelected?.invoke(table)
            dismiss()
        }
        view.findViewById<View>(R.id.add_table_save).setSafeOnClickListener {
            editor.saveTable(
                view.findViewById<EditText>(R.id.add_table_name).text.toString(),
                view.findViewById<EditText>(R.id.add_table_size).text.toString().toIntOrNull() ?: 0
            )
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (!added) onCancelAction?.invoke()
    }

    companion object {
        fun newInstance(eventId: Int) = AddTableFragment().apply { this.eventId = eventId }
    }
}
