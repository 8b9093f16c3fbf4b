/*
 * Exposes the user's vendors as a ValueSource of MyVendors.
 */
package launcher.vendor

import common.source.ValueSource
import vendors.MyVendors

interface VendorRepository : ValueSource<MyVendors>
