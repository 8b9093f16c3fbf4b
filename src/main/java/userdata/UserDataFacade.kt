package userdata

/** The user's data, handed to the full main view model; it calls nothing on it. */
interface UserDataFacade
