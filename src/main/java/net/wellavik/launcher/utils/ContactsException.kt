package net.wellavik.launcher.utils

/** Why a contacts import failed: no contacts, or no permission to read them. */
sealed class ContactsException : Throwable() {
    class Empty : ContactsException()
    class PermissionDenied : ContactsException()
}
