package app.db

import app.sqlite.SqliteConnection
import app.sqlite.bridge.BridgeConnection
import app.sqlite.support.SupportDatabase

/**
 * Subclasses must override at least one migrate overload, or migrating throws NotImplementedError.
 */
abstract class SchemaMigration(@JvmField val startVersion: Int, @JvmField val endVersion: Int) {

    /**
     * Should run the necessary migrations on the given connection.
     *
     * @param connection The database connection.
     */
    open fun migrate(connection: SqliteConnection) {
        // By default, delegate to the overload taking the support database
        if (connection is BridgeConnection) {
            // A bridge connection can hand over a support database, so the support overload
            // handles it.
            migrate(connection.requireSupportDatabase())
        } else {
            // Other connections have no support database, so a subclass must override this
            // overload.
            throw NotImplementedError(
                        "Migration functionality with a provided SQLiteDriver requires overriding the migrate" +
                            "(SQLiteConnection) function."
                )
        }
    }

    /**
     * Should run the necessary migrations on the given database.
     *
     * @param db The database instance.
     */
    open fun migrate(db: SupportDatabase) {
        // Reached through a bridge connection when a subclass overrides neither overload.
        throw NotImplementedError(
                "Migration functionality with a SupportSQLiteDatabase (without a provided SQLiteDriver) " +
                    "requires overriding the migrate(SupportSQLiteDatabase) function."
            )
    }

}
