/*
 * Contract for a tracking backend: record a named event with optional serializable parameters, and
 * switch privacy consent on or off.
 */
package com.bravatec.android.lib.tracking.model

import java.io.Serializable

interface TrackingLibrary {
    fun track(event: String, parameters: Map<String, Serializable>? = null)
    fun changePrivacyConsent(consent: Boolean)
}
