package errors

/** What a form's view model offers its screen to leave after an error; the guest form calls no member of it. */
interface ErrorNavigator
