package router

/** The main screen's router handed to the full main view model; it calls nothing on it. */
interface MainRouter
