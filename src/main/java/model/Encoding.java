/*
 * A holder for one shared charset constant, UTF-8; the private constructor prevents instances.
 */
package model;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/** The charset in which report text is kept as bytes. */
public final class Encoding {

    public static final Charset CHARSET = StandardCharsets.UTF_8;

    private Encoding() {}
}
