package com.talsano.surveys.entities.views

/** Checks one input of a form field. */
fun interface InputValidator<T> {
    fun validate(input: T): InputValidationResult
}
