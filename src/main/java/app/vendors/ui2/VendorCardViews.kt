package app.vendors.ui2

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView

/**
 * The vendor card's summary (written from VendorCardBinder, its caller): a text of a few lines that
 * a tap expands while it is collapsed and an expand action is set; otherwise a tap is the card's.
 */
class SnippetTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatTextView(context, attrs) {

    private var isExpanded: () -> Boolean = { false }
    private var onExpandClick: (() -> Unit)? = null
    private var onTextClick: (() -> Unit)? = null

    init {
        setOnClickListener {
            val expand = onExpandClick
            if (!isExpanded() && expand != null) expand() else onTextClick?.invoke()
        }
    }

    fun setVendorSnippetExpanded(isExpanded: () -> Boolean) {
        this.isExpanded = isExpanded
    }

    fun setOnExpandClick(onExpandClick: (() -> Unit)?) {
        this.onExpandClick = onExpandClick
    }

    fun setOnTextClick(onTextClick: () -> Unit) {
        this.onTextClick = onTextClick
    }

    fun setText(text: String?) {
        super.setText(text)
    }
}

/** The photo pager's dots (written from VendorCardBinder): [count] dots, the [selection] one marked. */
class PageIndicatorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    init {
        gravity = Gravity.CENTER
    }

    var count: Int = 0
        set(value) {
            field = value
            removeAllViews()
            repeat(value) { addView(TextView(context).apply { text = "•" }) }
            selection = selection
        }

    var selection: Int = 0
        set(value) {
            field = value
            for (i in 0 until childCount) getChildAt(i).isSelected = i == value
        }
}
