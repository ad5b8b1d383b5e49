/*
 * Static helpers that throw NullPointerException as soon as a value declared non-null is null,
 * each message naming the parameter or expression. They also provide null-tolerant equality and
 * string concatenation. Nothing holds state, and every method stands alone.
 */
package app.checks;

import java.util.Objects;

// Null checks and small helpers of the code compiled from Kotlin: a null where Kotlin promised a
// value fails at once, naming what was null.
public final class Checks {
    private Checks() {
    }

    // A parameter that may not be null.
    public static void checkParameter(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }

    // The value of an expression (e.g. a platform call) that may not be null.
    public static void checkExpression(Object value, String expression) {
        if (value == null) {
            throw new NullPointerException(expression + " must not be null");
        }
    }

    public static void checkNotNull(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }

    /**
     * Two nulls are equal and a single null is unequal to anything; otherwise first.equals(second)
     * decides.
     */
    public static boolean areEqual(Object first, Object second) {
        return Objects.equals(first, second);
    }

    /**
     * A null value appears as the text null, so concat("id=", null) gives "id=null".
     */
    public static String concat(String prefix, Object value) {
        return prefix + value;
    }
}
