/*
 * Immutable holder of one session id, read through the sessionId() accessor.
 */
package app.crash;

// A crash report together with the id of the session it belongs to.
public final class ReportWithSession {
    private final String sessionId;

    public ReportWithSession(String sessionId) {
        this.sessionId = sessionId;
    }

    public String sessionId() {
        return sessionId;
    }
}
