package com.bravatec.android.lib

import android.text.method.PasswordTransformationMethod
import androidx.test.core.app.ApplicationProvider
import com.bravatec.android.lib.design_system.views.gpedittext.GPEditText
import org.junit.After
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
}
