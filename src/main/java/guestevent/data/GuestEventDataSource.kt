package guestevent.data

/** The events data source contract that GuestEventDataSourceImpl implements; no member of it is called. */
interface GuestEventDataSource
