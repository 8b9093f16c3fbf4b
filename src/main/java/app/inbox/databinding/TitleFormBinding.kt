package app.inbox.databinding

import android.widget.TextView

/** A screen binding with a tappable title over its toolbar (the folder picker's title). */
interface TitleFormBinding {
    val titleOver: TextView
}
