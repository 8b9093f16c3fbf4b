package dialogs

/** The dialog manager handed to the full main view model; it calls nothing on it. */
interface DialogManager
