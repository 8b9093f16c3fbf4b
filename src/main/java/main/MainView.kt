package main

import login2.LoginScreen

/**
 * The main screen as the tab pages reach it: its sign-in side (finish login, pusher refresh) and
 * its navigation view model.
 */
interface MainView : LoginScreen
