package com.talsano.surveys.entities.colors

/** How opaque the answer colour is in each part of a question screen. */
enum class MicroColorControlOpacity(val opacityValue: Float) {
    AnswerBackground(0.1f),
    Pressed(0.2f),
    ButtonDisabled(0.4f),
    OutlinedButtonBorderDisabled(0.4f),
    ButtonTextDisabled(0.6f),
}
