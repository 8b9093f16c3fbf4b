/*
 * Contract for reading, writing and deleting values stored under a preferences name and a key.
 * Typed get and save take the value's KClass, string sets have their own overloads, reads wrap the
 * outcome in a Result, and writes and deletes return nothing.
 */
package com.bravatec.android.lib.base.interfaces

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.PreferenceNotRecognizedException
import com.bravatec.android.lib.base.classes.Result
import kotlin.reflect.KClass

interface PreferencesDataSource {

    @Throws(PreferenceNotRecognizedException::class)
    fun <T : Any> get(
        preferencesName: String,
        key: String,
        type: KClass<T>
    ): Result<T?, CustomError>

    fun get(
        preferencesName: String,
        key: String
    ): Result<Set<String>?, CustomError>

    @Throws(PreferenceNotRecognizedException::class)
    fun <T : Any> save(
        preferencesName: String,
        key: String,
        value: T,
        type: KClass<T>
    )

    fun save(
        preferencesName: String,
        key: String,
        value: Set<String>
    )

    fun delete(
        preferencesName: String,
        key: String
    )
}
