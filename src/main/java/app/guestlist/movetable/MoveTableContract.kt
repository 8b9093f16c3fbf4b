package app.guestlist.movetable

import app.core.rx.SchedulingSubscriber
import com.bravatec.android.lib.base.classes.ViewState
import net.wellavik.planner.multi.guestlist.presentation.fragments.movetable.model.DorleNiaInfo
import t00.n_2

interface MoveTableContract : SchedulingSubscriber {

    val viewState: n_2<ViewState>
    val tableInfo: DorleNiaInfo

    /**
     * Acts on the table last passed to selectTable. clearSelectedTable withdraws that choice.
     */
    fun submitMove()

    fun selectTable(tableId: Int)

    fun clearSelectedTable()
}
