/*
 * Immutable concrete ServerResponse, created by fromJson from a parsed reply.
 */
package app.payload;

// A read reply: how long the backend asks to wait before the next request.
public final class ServerResponseValue extends ServerResponse {
    public final long nextRequestMillis;

    public ServerResponseValue(long nextRequestMillis) {
        this.nextRequestMillis = nextRequestMillis;
    }
}
