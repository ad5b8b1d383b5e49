/*
 * Collects every registered LibraryVersion from the container and returns a VersionSetPublisher
 * over that set and the shared GlobalHelper registry, creating the registry on first use.
 */
package app.library.version;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

import java.util.Set;

public final class VersionSetComponentFactory implements ComponentFactory {

  public static final VersionSetComponentFactory INSTANCE = new VersionSetComponentFactory();

  @Override
  public final Object create(ComponentContainer container) {
    Set set = container.setOf(LibraryVersion.class);
    // Lazily create the shared registry.
    GlobalHelper registry = GlobalHelper.instance;
    if (registry == null) {
      synchronized (GlobalHelper.class) {
        // Reads the field again under the lock so that two threads racing past the first null
        // check create only one registry.
        registry = GlobalHelper.instance;
        if (registry == null) {
          registry = new GlobalHelper(0);
          GlobalHelper.instance = registry;
        }
      }
    }
    return new VersionSetPublisher(set, registry);
  }

}
