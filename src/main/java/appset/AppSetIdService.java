/*
 * Reads, or on first use creates and saves, a random UUID string in a private preferences file,
 * and returns it as an already completed Task.
 */
package appset;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

/** Keeps this app's app set ID in its own preferences: a random UUID made on first use. */
public class AppSetIdService {

    private final SharedPreferences prefs;

    public AppSetIdService(Context context) {
        this.prefs = context.getSharedPreferences("app_set_id", Context.MODE_PRIVATE);
    }

    /** The stored ID; the first call makes and saves one. */
    public synchronized Task<String> getInfo() {
        // synchronized keeps two first calls on this object from making different IDs.
        String id = prefs.getString("id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            // apply writes to disk later, but the in-memory preferences already return the new ID
            // on the next read.
            prefs.edit().putString("id", id).apply();
        }
        return Tasks.forResult(id);
    }
}
