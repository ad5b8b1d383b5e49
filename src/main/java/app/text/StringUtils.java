/*
 * Delegates trimming to Kotlin's trim, which removes leading and trailing whitespace characters.
 */
package app.text;

import kotlin.text.StringsKt;

public final class StringUtils {
    private StringUtils() {
    }

    // The text without the whitespace at either end.
    public static CharSequence trim(CharSequence text) {
        return StringsKt.trim(text);
    }
}
