/*
 * Declares what a move-to-table screen model exposes: a ViewState stream, a table summary, and
 * calls to pick, clear and submit a target table.
 */
package app.guestlist.movetable

import app.core.rx.SchedulingSubscriber
import com.bravatec.android.lib.base.classes.ViewState
import net.wellavik.planner.multi.guestlist.presentation.fragments.movetable.model.GuestTableInfo
import io.reactivex.rxjava3.core.Observable

interface MoveTableContract : SchedulingSubscriber {

    val viewState: Observable<ViewState>
    val tableInfo: GuestTableInfo

    fun submitMove()

    fun selectTable(tableId: Int)

    fun clearSelectedTable()
}
