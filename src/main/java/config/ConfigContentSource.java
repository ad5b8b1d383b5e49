/*
 * Bundles the ContentResolver and the provider uri needed to query flags. It only stores them and
 * runs no query; readers build the query from uri and PROJECTION.
 */
package config;

import android.content.ContentResolver;
import android.net.Uri;

/** A content provider of configuration flags: each row holds a key and its value. */
public class ConfigContentSource {

    /** The two columns read: the flag's key, then its value. */
    public static final String[] PROJECTION = {"key", "value"};

    public final ContentResolver resolver;
    public final Uri uri;

    public ConfigContentSource(ContentResolver resolver, Uri uri) {
        this.resolver = resolver;
        this.uri = uri;
    }
}
