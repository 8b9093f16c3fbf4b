package app.cards

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.card.state.ScreenState
import com.bravatec.android.lib.android.extensions.visibleOrGone
import net.wellavik.launcher.R

/**
 * The card feed's own cards (homecards/HomeCardsAdapter.kt) that load: their content, loading bar
 * and retry (res/layout/card_state.xml), shown by state as the skeleton cards show theirs
 * (app.survey.skeleton.SkeletonViewHolder: Loading, Success and Content show the content).
 */
internal abstract class CardStateViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val content: View = itemView.findViewById(R.id.card_content)
    private val loading: View = itemView.findViewById(R.id.card_state_loading)
    private val retry: View = itemView.findViewById(R.id.card_state_retry)

    fun setState(state: ScreenState) {
        val showsContent = state == ScreenState.Loading || state == ScreenState.Success || state == ScreenState.Content
        content.visibleOrGone(showsContent)
        retry.visibleOrGone(state is ScreenState.Error)
        loading.visibleOrGone(!showsContent && state !is ScreenState.Error)
    }

    fun setOnRetry(action: () -> Unit) {
        retry.setOnClickListener { action() }
    }
}
