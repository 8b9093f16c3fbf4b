/*
 * Declares an empty marker interface with no members.
 */
package app.webdialog

interface ModalMarker
