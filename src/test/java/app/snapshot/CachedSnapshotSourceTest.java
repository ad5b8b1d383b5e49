/*
 * CachedSnapshotSource and RequestConfig only store their constructor arguments. Empty anonymous
 * implementations give distinct objects, so assertSame proves that the very object passed in comes
 * back. Calling each getter twice shows the same instance is returned every time, not a new one.
 */
package app.snapshot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import app.config.ConfigSource;
import app.core.SnapshotImage;
import org.junit.Test;

/** RequestConfig and CachedSnapshotSource keep what they are given. */
public class CachedSnapshotSourceTest {
    @Test
    public void cachedSourceAndRequestConfigKeepWhatTheyAreGiven() {
        SnapshotImage image = new SnapshotImage() { };
        SnapshotMetadata metadata = new SnapshotMetadata() { };
        SourceInfo source = new SourceInfo() { };
        // Arguments in order: timestamp 42, source, image, metadata, then two ints that this test
        // doesn't read.
        CachedSnapshotSource cached = new CachedSnapshotSource(42L, source, image, metadata, 1, 2);

        assertSame(image, cached.getImage());
        assertSame(image, cached.getImage());
        assertSame(metadata, cached.getMetadata());
        assertSame(metadata, cached.getMetadata());
        assertSame(source, cached.source);
        assertEquals(42L, cached.timestamp);

        // A request config takes nulls and an out-of-range port as given.
        ConfigSource config = new ConfigSource() { };
        // By position: url second, user seventh, port last. 70000 is above the largest TCP port,
        // 65535.
        RequestConfig request = new RequestConfig("label", null, "token", "/path", config, "host", null, "secret", 70000);

        assertEquals("label", request.label);
        assertNull(request.url);
        assertSame(config, request.config);
        assertNull(request.user);
        assertEquals(70000, request.port);
    }
}
