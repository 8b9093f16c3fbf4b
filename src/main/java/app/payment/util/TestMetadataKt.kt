/*
 * Adds an optional test-metadata string to a Modifier's semantics under the TestMetadata key; when
 * semantics merge, the parent's value wins over the child's.
 */
package app.payment.util

import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.SemanticsPropertyKey
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.semantics

fun Modifier.withTestMetadata(metadata: String?): Modifier =
    this.semantics {
        testMetadata = metadata
    }

val testMetadataKey = SemanticsPropertyKey<String?>(
    name = "TestMetadata",
    mergePolicy = { parentValue, _ -> parentValue }
)

var SemanticsPropertyReceiver.testMetadata by testMetadataKey
