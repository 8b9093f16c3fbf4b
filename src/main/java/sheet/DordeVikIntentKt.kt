/*
 * Picks, for each SheetType, the Intent-building function bound to the given context; the when
 * expression must cover both Full and Lite.
 */
package sheet

import android.content.Context
import android.content.Intent
import com.stripe.android.financialconnections.intentBuilder

internal fun SheetType.toIntentBuilder(context: Context): (com.stripe.android.financialconnections.launcher.a_2) -> Intent {
    return when (this) {
        SheetType.Full -> intentBuilder(context)
        SheetType.Lite -> com.stripe.android.financialconnections.lite.b_2.b(context)
    }
}
