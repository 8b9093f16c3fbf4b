package events

/** The event relay handed to the full main view model; it calls nothing on it. */
interface EventRelay
