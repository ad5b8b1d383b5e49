/*
 * Builds Firebase into-set components that each add one LibraryVersion to the container's set:
 * either a fixed name and version known now, or a name plus an extractor that reads the version
 * from Context when the component is created.
 */
package app.library.version;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;

import components.ConstantFactory;

public class VersionComponents {

  public static Component<?> forLibraryVersion(String libraryName, String version) {
    // Building the value here rejects a null name or version immediately, before any component is
    // registered.
    LibraryVersionValue value = new LibraryVersionValue(libraryName, version);
    // Into-set: every registered version joins the LibraryVersion set.
    Component.Builder builder = Component.intoSetBuilder(LibraryVersion.class);
    builder.factory(new ConstantFactory(value));
    return builder.build();
  }

  public static Component<?> forContextVersion(
      String libraryName, VersionExtractor<Context> extractor) {
    Component.Builder builder = Component.intoSetBuilder(LibraryVersion.class);
    builder.add(Dependency.required(Context.class));
    builder.factory(new LibraryVersionProvider(libraryName, extractor));
    return builder.build();
  }

  public interface VersionExtractor<T> {

    String extract(T input);

  }

}
