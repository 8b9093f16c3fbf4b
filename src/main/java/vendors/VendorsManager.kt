package vendors

/** The vendors manager handed to the full main view model; it calls nothing on it. */
interface VendorsManager
