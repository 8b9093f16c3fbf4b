package app.ui.header

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.text.DateFormat
import java.util.Date

/** A chat list's date header row: the day of the messages below it, empty without a date. */
class DateHeaderView(context: Context) : RecyclerView.ViewHolder(
    TextView(context).apply {
        gravity = Gravity.CENTER
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
) {
    fun bind(date: Date?) {
        (itemView as TextView).text = date?.let { DateFormat.getDateInstance(DateFormat.MEDIUM).format(it) }.orEmpty()
    }
}
