/*
 * The publisher joins name/version pairs with spaces and rereads GlobalHelper.instance's set on
 * every call, so a pair added to that shared static set appears in the next result.
 */
package app.library.version;

import static org.junit.Assert.assertEquals;

import com.google.firebase.platforminfo.UserAgentPublisher;
import java.util.Set;
import org.junit.Test;

public class VersionSetPublisherTest {
  @Test
  public void joinsVersions() {
    UserAgentPublisher p = (UserAgentPublisher) VersionSetComponentFactory.INSTANCE.create(
        VersionComponentsTest.runtime(VersionComponents.forLibraryVersion("a", "1")));
    assertEquals("a/1", p.getUserAgent());
    ((Set) GlobalHelper.instance.delegate).add(new LibraryVersionValue("b", "2"));
    assertEquals("a/1 b/2", p.getUserAgent());
  }
}
