/*
 * Creates the event store's two tables when the database is first opened, and rebuilds them from
 * scratch when an older version is found.
 */
package app.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

// Opens the event store's database: the stored events and the counts of dropped ones.
public final class EventDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Raising this runs onUpgrade, which drops every stored event and every dropped count.
     */
    private static final int VERSION = 1;

    // A null name keeps the database in memory.
    public EventDatabaseHelper(Context context, String name) {
        super(context, name, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, backend_name TEXT NOT NULL, timestamp_ms INTEGER NOT NULL)");
        // The composite key allows one count row per source and reason, which recordDropped's
        // update-then-insert depends on.
        db.execSQL("CREATE TABLE dropped_events (log_source TEXT NOT NULL, reason TEXT NOT NULL, events_dropped_count INTEGER NOT NULL, PRIMARY KEY (log_source, reason))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS events");
        db.execSQL("DROP TABLE IF EXISTS dropped_events");
        onCreate(db);
    }
}
