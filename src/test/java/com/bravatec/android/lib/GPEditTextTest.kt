package com.bravatec.android.lib

import android.text.InputType
import android.text.method.PasswordTransformationMethod
import androidx.test.core.app.ApplicationProvider
import com.bravatec.android.lib.design_system.views.gpedittext.GPEditText
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GPEditTextTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun theEyeShowsTheMaskedPasswordOnTheFirstTapAndAfterAReset() {
        val field = GPEditText(ApplicationProvider.getApplicationContext())
        field.passwordToggleEnabled = true
        field.text = "secret-pass"

        field.viewBinding.rightIcon.performClick()
        assertNull(field.inputView.transformationMethod)
        field.viewBinding.rightIcon.performClick()
        assertTrue(field.inputView.transformationMethod is PasswordTransformationMethod)

        field.viewBinding.rightIcon.performClick()
        field.resetPasswordField()
        field.viewBinding.rightIcon.performClick()
        assertNull(field.inputView.transformationMethod)
    }

    @Test
    fun thePasswordFieldKeepsTheTextClassWhenTheEyeIsTapped() {
        val field = GPEditText(ApplicationProvider.getApplicationContext())
        field.passwordToggleEnabled = true
        assertEquals(InputType.TYPE_CLASS_TEXT, field.inputType and InputType.TYPE_MASK_CLASS)

        field.viewBinding.rightIcon.performClick()
        assertEquals(InputType.TYPE_CLASS_TEXT, field.inputType and InputType.TYPE_MASK_CLASS)
    }

    @Test
    fun aSecondPrefixReplacesTheFirst() {
        val field = GPEditText(ApplicationProvider.getApplicationContext())
        field.prefix = "$"
        field.prefix = "€"

        field.inputView.setText("12")
        assertEquals("€12", field.inputView.text.toString())
    }
}
