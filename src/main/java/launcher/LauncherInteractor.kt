package launcher

/** The main screen's launcher collaborator, handed to the full main view model; it calls nothing on it. */
interface LauncherInteractor
