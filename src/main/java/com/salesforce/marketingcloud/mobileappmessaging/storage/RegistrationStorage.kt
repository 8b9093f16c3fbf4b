/*
 * Defines the contract for adding, reading and deleting the stored registration.
 */
package com.salesforce.marketingcloud.mobileappmessaging.storage

import com.salesforce.marketingcloud.mobileappmessaging.registration.Registration
import org.json.JSONException

interface RegistrationStorage {
    /**
     * Adding may throw JSONException, as declared for Java callers.
     */
    @Throws(JSONException::class)
    fun add(registration: Registration)

    fun getRegistration(): Registration?

    fun deleteRegistration()
}
