package config

/** The app configuration handed to the full main view model; it calls nothing on it. */
interface AppConfiguration
