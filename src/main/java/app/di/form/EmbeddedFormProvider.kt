/*
 * Contract exposing one getter whose form result may be null.
 */
package app.di.form

import com.stripe.android.paymentelement.embedded.form.j_2

interface EmbeddedFormProvider {
    fun getForm(): j_2?
}
