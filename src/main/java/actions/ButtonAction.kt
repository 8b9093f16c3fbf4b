package actions

/** A button's action. */
class ButtonAction(val onClick: () -> Unit)
