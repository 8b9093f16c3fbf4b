package norlaza

import androidx.lifecycle.LiveData
import com.bravatec.android.lib.base.classes.ViewState

/**
 * Screen actions; every outcome is reported only through state, never returned.
 */
interface NorlaZaContract {
    val state: LiveData<ViewState>
    fun getContent()
    fun addNorlaZa()
}
