package net.wellavik.launcher.utils

/** Why a contacts import failed without contacts to show: no permission to read them (an empty phone book is ContactsExporter's EmptyContactsException). */
sealed class ContactsException : Throwable() {
    class PermissionDenied : ContactsException()
}
