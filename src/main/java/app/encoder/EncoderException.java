/*
 * Unchecked exception carrying a message and the underlying cause of an encoding failure.
 */
package app.encoder;

// Raised when a value cannot be encoded.
public final class EncoderException extends RuntimeException {
    public EncoderException(String message, Throwable cause) {
        super(message, cause);
    }
}
