package tracking

/** The tracking manager handed to the full main view model; it calls nothing on it. */
interface TrackingManager
