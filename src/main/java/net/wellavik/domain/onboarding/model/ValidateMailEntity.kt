/*
 * Wraps one nullable integer error code in an immutable value.
 */
package net.wellavik.domain.onboarding.model

/**
 * Equality and hashCode depend on errorCode alone.
 */
data class ValidateMailEntity(val errorCode: Int?)
