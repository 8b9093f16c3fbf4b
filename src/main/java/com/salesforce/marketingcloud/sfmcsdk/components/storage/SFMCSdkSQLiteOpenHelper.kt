package com.salesforce.marketingcloud.sfmcsdk.components.storage

import android.database.sqlite.SQLiteOpenHelper
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdkComponents

/** A module's SQLite database, one file per module application id. */
abstract class SFMCSdkSQLiteOpenHelper(
    name: String,
    version: Int,
    components: SFMCSdkComponents,
) : SQLiteOpenHelper(components.context, "${components.moduleApplicationId}_$name", null, version)
