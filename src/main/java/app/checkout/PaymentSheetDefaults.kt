/*
 * Gathers default values for a payment sheet in one object: instances from no-argument
 * constructors, two fixed choices, empty lists and nulls. All are built once, on first access, and
 * shared by every reader.
 */
package app.checkout

import android.content.res.ColorStateList
import com.stripe.android.paymentsheet.e_2
import com.stripe.android.paymentsheet.i_2
import com.stripe.android.paymentsheet.o_2
import iu.a1_2
import iu.b1_2
import iu.d1_2
import iu.f1_2
import iu.g1_2
import iu.l1_2
import iu.x0_2
import iu.z0_2
import ju.a_2
import zs.d_2

object PaymentSheetDefaults {
    val defaultConfig: e_2 = e_2()
    val defaultAddressConfig: x0_2 = x0_2()
    val defaultFormConfig: z0_2 = z0_2()
    val defaultBehavior: a1_2 = a1_2.a_2
    /**
     * emptyList is read-only; callers needing items must build their own list.
     */
    val defaultSections: List<b1_2> = emptyList()
    val defaultTheme: d1_2? = null
    val defaultCustomer: i_2? = null
    val defaultLayout: f1_2 = f1_2()
    val defaultLabels: List<String> = emptyList()
    val defaultItems: List<d_2> = emptyList()
    val defaultTint: ColorStateList? = null
    val defaultTitle: String? = null
    val defaultBadge: a_2? = null
    val defaultSuggestions: List<String> = emptyList()
    val defaultMode: g1_2 = g1_2.Automatic
    val defaultBackground: l1_2? = null
    val defaultSubtitle: String? = null
    val defaultFooter: String? = null
    val defaultSheetConfig: o_2 = o_2()
}
