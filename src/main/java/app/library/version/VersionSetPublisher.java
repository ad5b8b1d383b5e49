/*
 * The constructor formats the given set once and keeps the text. getUserAgent adds the registry's
 * versions after a space only when the registry is non-empty. Both parts go through toUserAgent,
 * so they share one format.
 */
package app.library.version;

import com.google.firebase.platforminfo.UserAgentPublisher;

import java.util.Iterator;
import java.util.Set;

/**
 * Publishes the user-agent string: the container's library versions as "name/version" tokens
 * joined by spaces, followed by the versions in the shared registry when it holds any.
 */
public final class VersionSetPublisher implements UserAgentPublisher {

  private final String containerUserAgent;

  private final GlobalHelper registry;

  public VersionSetPublisher(Set<LibraryVersion> versions, GlobalHelper registry) {
    // Because the set is formatted here, later changes to it do not show; only the registry stays
    // live.
    this.containerUserAgent = toUserAgent(versions);
    this.registry = registry;
  }

  /** The registry is read on every call, so versions registered later still appear. */
  @Override
  public String getUserAgent() {
    Set<LibraryVersion> registered = registry.getSynchronizedSet();
    // Without this check, an empty registry would leave a trailing space.
    if (registered.isEmpty()) {
      return containerUserAgent;
    }
    return containerUserAgent + ' ' + toUserAgent(registered);
  }

  private static String toUserAgent(Set<LibraryVersion> versions) {
    // Versions a/1 and b/2 give "a/1 b/2", and an empty set gives an empty string; order follows
    // the set's iterator.
    StringBuilder sb = new StringBuilder();
    Iterator<LibraryVersion> iterator = versions.iterator();
    while (iterator.hasNext()) {
      LibraryVersion version = iterator.next();
      sb.append(version.getLibraryName()).append('/').append(version.getVersion());
      if (iterator.hasNext()) {
        sb.append(' ');
      }
    }
    return sb.toString();
  }

}
