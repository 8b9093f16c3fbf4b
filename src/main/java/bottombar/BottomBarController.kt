package bottombar

/** The main screen's bottom bar, handed to the full main view model, which returns it as its web navigator. */
interface BottomBarController
