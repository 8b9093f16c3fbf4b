package app.db

import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Implementers override onMigrate only if they need it; by default the database is left untouched.
 */
interface MigrationCallback {

    /**
     * Hook that receives the database; does nothing by default.
     *
     * @param db The database instance
     */
    fun onMigrate(db: SupportSQLiteDatabase) {}

}
