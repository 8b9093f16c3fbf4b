package dialogconfig

/** How an information dialog behaves: whether it can be cancelled. */
class DialogConfig private constructor(val cancelable: Boolean) {
    companion object {
        fun create(cancelable: Boolean) = DialogConfig(cancelable)
    }
}
