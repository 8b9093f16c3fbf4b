package com.prolificinteractive.materialcalendarview

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import java.util.Calendar

/*
 * Stand-in for MaterialCalendarView (com.prolificinteractive), which Maven Central does not
 * serve: the members the app calls. It keeps the days selected and the earliest day that can
 * be picked, and tells its listener when a day is selected or cleared (selectDay, as a tap on a
 * day does in the library); it draws no month grid.
 */
class MaterialCalendarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private var minimumDate: CalendarDay? = null
    private val selected = linkedSetOf<CalendarDay>()
    private var listener: OnDateSelectedListener? = null

    val selectedDates: List<CalendarDay> get() = selected.toList()

    fun state() = State()

    fun setDateSelected(day: CalendarDay, isSelected: Boolean) {
        if (isSelected) selected += day else selected -= day
    }

    fun setOnDateChangedListener(listener: OnDateSelectedListener?) {
        this.listener = listener
    }

    /** A tap on a day: a day before the minimum can't be picked; another tap clears it. */
    fun selectDay(day: CalendarDay) {
        if (minimumDate?.let { day.isBefore(it) } == true) return
        val nowSelected = day !in selected
        setDateSelected(day, nowSelected)
        listener?.onDateSelected(this, day, nowSelected)
    }

    inner class State {
        fun edit() = StateBuilder()
    }

    inner class StateBuilder {
        private var min: CalendarDay? = null
        fun setMinimumDate(day: CalendarDay?) = apply { min = day }
        fun commit() { minimumDate = min }
    }
}

fun interface OnDateSelectedListener {
    fun onDateSelected(widget: MaterialCalendarView, date: CalendarDay, selected: Boolean)
}

/** A day of the calendar; its month runs from 1 (January) to 12. */
data class CalendarDay(val year: Int, val month: Int, val day: Int) {

    fun isBefore(other: CalendarDay) = compareValuesBy(this, other, { it.year }, { it.month }, { it.day }) < 0

    companion object {
        @JvmStatic
        fun from(year: Int, month: Int, day: Int) = CalendarDay(year, month, day)

        @JvmStatic
        fun today(): CalendarDay = Calendar.getInstance().let {
            CalendarDay(it.get(Calendar.YEAR), it.get(Calendar.MONTH) + 1, it.get(Calendar.DAY_OF_MONTH))
        }
    }
}
