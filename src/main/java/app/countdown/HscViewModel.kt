package app.countdown

/**
 * V1's home screen (app/countdown/HomeScreenFragment.kt) and the dialogs it opens (special offers,
 * profile menu, the image picker) name the home screen's view model HscViewModel: it is
 * app.countdown.HomeScreenViewModel, one view model with one view state (HomeScreenState).
 */
typealias HscViewModel = HomeScreenViewModel
