/*
 * Joins two strings; a null argument appears as the text null.
 */
package app.text;

/**
 * String joining as the decompiled code spells it.
 */
public final class StringConcat {

    private StringConcat() {}

    public static String concat(String first, String second) {
        return first + second;
    }
}
