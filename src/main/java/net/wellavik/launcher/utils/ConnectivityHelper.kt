package net.wellavik.launcher.utils

/** The connectivity helper handed to the full main view model, with the listener type it keeps. */
interface ConnectivityHelper {
    interface Listener
}
