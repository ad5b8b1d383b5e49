/*
 * Stores pending events and per-source dropped counts, asking EventDatabaseHelper for the database
 * on each call. recordDropped adds to a counter row, activeContexts turns the distinct backends
 * that have events into EventContexts for scheduling, and cleanUp removes events past the one-week
 * limit after handing their per-backend counts to CallbackHandler. Each write runs inside a
 * transaction, which endTransaction rolls back unless setTransactionSuccessful was reached first.
 */
package app.store;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import app.format.PayloadEncoding;
import app.metrics.DroppedEvent;
import app.runtime.EventContext;
import app.transport.CallbackHandler;

// The events waiting to be sent, kept in SQLite, and the counts of those dropped unsent.
public final class SqlEventStore implements StoreHousekeeper {
    // The encoding of a payload stored without one.
    public static final PayloadEncoding DEFAULT_ENCODING = new PayloadEncoding("proto");
    // Events are kept a week at most.
    static final long MAX_EVENT_AGE_MILLIS = 7L * 24 * 60 * 60 * 1000;

    private final EventDatabaseHelper helper;

    public SqlEventStore(EventDatabaseHelper helper) {
        this.helper = helper;
    }

    // Turns one value into another, e.g. a cursor into what it holds.
    public interface Transform {
        Object apply(Object o);
    }

    // Produces a value, e.g. the database.
    public interface Source {
        Object produce();
    }

    // One metadata key and value of a stored event. The third argument is not used: the
    // decompiled callers pass null where the compiled code kept a synthetic accessor's marker.
    public static final class MetadataEntry {
        public final String key;
        public final String value;

        public MetadataEntry(String key, String value, Object unused) {
            this.key = key;
            this.value = value;
        }
    }

    // Adds count to the dropped events of this log source for this reason.
    public void recordDropped(long count, DroppedEvent.Reason reason, String logSource) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            // Updating first and inserting only when no row matched keeps one row per source and
            // reason: recording 3 and then 2 for the same pair leaves one row holding 5.
            SQLiteStatement update = db.compileStatement("UPDATE dropped_events SET events_dropped_count = events_dropped_count + ? WHERE log_source = ? AND reason = ?");
            update.bindLong(1, count);
            update.bindString(2, logSource);
            // The reason is stored by its enum constant name, so renaming a constant starts a
            // separate count.
            update.bindString(3, reason.name());
            if (update.executeUpdateDelete() == 0) {
                ContentValues values = new ContentValues();
                values.put("log_source", logSource);
                values.put("reason", reason.name());
                values.put("events_dropped_count", count);
                db.insert("dropped_events", null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    // The contexts (backends) that have events waiting.
    public List<EventContext> activeContexts() {
        List<EventContext> contexts = new ArrayList<>();
        // DISTINCT yields one context per backend, however many events it has; an empty table
        // gives an empty list.
        try (Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT DISTINCT backend_name FROM events", null)) {
            while (cursor.moveToNext()) {
                contexts.add(new EventContext(cursor.getString(0)));
            }
        }
        return contexts;
    }

    // Deletes the events older than MAX_EVENT_AGE_MILLIS, recording them per backend as dropped
    // for MESSAGE_TOO_OLD (CallbackHandler kind 4 runs over the cursor of counts per backend).
    @Override
    public int cleanUp() {
        // One cutoff serves both the count and the delete, so they cover the same rows; with
        // MAX_EVENT_AGE_MILLIS at 604,800,000 and a clock reading of 1,000,000,000, the cutoff is
        // 395,200,000, and an event stamped exactly there is kept.
        String[] cutoff = {String.valueOf(System.currentTimeMillis() - MAX_EVENT_AGE_MILLIS)};
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            // Counting runs before the delete and in the same transaction, so the counts match the
            // rows removed; the cursor is closed before deleting.
            try (Cursor cursor = db.rawQuery("SELECT COUNT(*), backend_name FROM events WHERE timestamp_ms < ? GROUP BY backend_name", cutoff)) {
                new CallbackHandler(this).apply(cursor);
            }
            int deleted = db.delete("events", "timestamp_ms < ?", cutoff);
            db.setTransactionSuccessful();
            return deleted;
        } finally {
            db.endTransaction();
        }
    }
}
