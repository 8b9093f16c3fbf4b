package menu

/** The user menu, handed to the full main view model; it calls nothing on it. */
interface MenuController
