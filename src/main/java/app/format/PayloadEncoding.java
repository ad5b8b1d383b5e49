/*
 * Immutable value holding the one encoding name given to the constructor.
 */
package app.format;

// Names the encoding of an event's payload ("proto", "json", ...).
public final class PayloadEncoding {
    public final String name;

    public PayloadEncoding(String name) {
        this.name = name;
    }
}
