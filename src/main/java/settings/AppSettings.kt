package settings

/** The app's settings, handed to the full main view model; it calls nothing on them. */
interface AppSettings
