package com.salesforce.marketingcloud.mobileappmessaging.storage.db

private const val TAG = "EngagementItemDbStorage"
private const val TABLE_NAME = "engagement_items"

private const val MAXIMUM_ITEM_AGE_IN_DAYS = 14

/**
 * Column names must stay in sync with Columns; AUTOINCREMENT assigns each id.
 */
private const val CREATE_TABLE_STATEMENT = """CREATE TABLE engagement_items (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    category VARCHAR,
    event_type VARCHAR,
    user_identifier VARCHAR,
    payload VARCHAR,
    timestamp LONG,
    status INT,
    retry_count INT
)"""
