/*
 * Contract for the expenses screen: start loading, then observe view states.
 */
package expenses

import androidx.lifecycle.LiveData
import com.bravatec.android.lib.base.classes.ViewState

interface ExpensesViewContract {
    fun loadExpenses()

    val viewState: LiveData<ViewState>
}
