package checklist.items

import com.bravatec.android.lib.flexible_adapter.FlexibleAdapter
import com.bravatec.android.lib.flexible_adapter.items.IFlexible

/** The adapter a task row's section is shown in. */
typealias OffersAdapter = FlexibleAdapter<IFlexible<*>>
