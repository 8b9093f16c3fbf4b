package settingsmodel

/** The setting sheet's load errors: no connection (the error view), or any other (a snackbar). */
sealed class SettingsError : Throwable() {
    class ConnectionError : SettingsError()

    class Generic : SettingsError()
}
