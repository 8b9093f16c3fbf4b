package weltanix.data

/** The events data source contract that WeltaNixDataSourceImpl implements; no member of it is called. */
interface WeltaNixDataSource
