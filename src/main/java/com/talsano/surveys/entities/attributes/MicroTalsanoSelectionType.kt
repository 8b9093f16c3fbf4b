package com.talsano.surveys.entities.attributes

/** The mark of a pickable answer: a radio button (one answer) or a checkbox (several). */
enum class MicroTalsanoSelectionType(val drawableRes: Int) {
    Radio(androidx.appcompat.R.drawable.abc_btn_radio_material),
    Checkbox(androidx.appcompat.R.drawable.abc_btn_check_material),
}
