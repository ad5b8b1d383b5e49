/*
 * Keeps the AppSetIdService to answer from, set once through the constructor.
 */
package appset;

/** Gets the app set ID; fallback answers when the primary source fails with a fallback code. */
public class AppSetIdClient {

    public final AppSetIdService fallback;

    public AppSetIdClient(AppSetIdService fallback) {
        this.fallback = fallback;
    }
}
