/*
 * Parses the backend's reply with the datatransport LogResponse reader and keeps only the wait
 * time, wrapped in a ServerResponseValue.
 */
package app.payload;

import com.google.android.datatransport.cct.internal.LogResponse;

import java.io.IOException;
import java.io.Reader;

// The backend's JSON reply to a batch of events.
public abstract class ServerResponse {
    // Reads the reply's nextRequestWaitMillis (a number or a numeric string); a reply without it
    // raises IOException.
    public static ServerResponse fromJson(Reader reader) throws IOException {
        return new ServerResponseValue(LogResponse.fromJson(reader).getNextRequestWaitMillis());
    }
}
