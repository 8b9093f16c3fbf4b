package app.ui.feedback

/**
 * How a ToastConfig is shown: the plain, custom-coloured, informative, error or with-action toast.
 */
enum class ToastType {
    DEFAULT,
    CUSTOM,
    INFORMATIVE,
    ERROR,
    ACTION,
}
