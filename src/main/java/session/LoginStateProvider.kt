package session

/** The login state provider handed to the full main view model; it calls nothing on it. */
interface LoginStateProvider
