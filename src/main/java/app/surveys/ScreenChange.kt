package app.surveys

enum class ScreenChange { PORTRAIT, LANDSCAPE }
