package checklist.ui2

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import app.card.state.ScreenState
import com.bravatec.android.lib.android.extensions.visibleOrGone

/**
 * The state layer of the home screen's checklist cards: a progress while loading, the message of
 * an error, nothing otherwise.
 */
class CardStateView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val progress = ProgressBar(context)
    private val message = TextView(context).apply { gravity = Gravity.CENTER }

    init {
        addView(progress, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        addView(message)
        setState(ScreenState.Empty)
    }

    fun setState(state: ScreenState) {
        progress.visibleOrGone(state == ScreenState.Loading)
        message.text = (state as? ScreenState.Error)?.errorMessage
        message.visibleOrGone(state is ScreenState.Error)
        visibleOrGone(state == ScreenState.Loading || state is ScreenState.Error)
    }
}
