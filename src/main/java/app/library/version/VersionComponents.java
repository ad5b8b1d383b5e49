package app.library.version;

import android.content.Context;

import components.ComponentDef;
import components.ConstantFactory;
import components.DependencySpec;

public class VersionComponents {

  /**
   * Registers a fixed name and version. Null arguments throw here, when the definition is built,
   * not when it is resolved.
   */
  public static ComponentDef<?> forLibraryVersion(String libraryName, String version) {
    LibraryVersionValue value = new LibraryVersionValue(libraryName, version);
    ComponentDef.Builder builder = ComponentDef.builder(LibraryVersion.class);
    builder.type = 1;
    builder.factory = new ConstantFactory(value);
    return builder.build();
  }

  public static ComponentDef<?> forContextVersion(
      String libraryName, VersionExtractor<Context> extractor) {
    ComponentDef.Builder builder = ComponentDef.builder(LibraryVersion.class);
    builder.type = 1;
    // LibraryVersionProvider reads this Context dependency when it creates the value.
    builder.add(new DependencySpec(Context.class, 1, 0));
    builder.factory = new LibraryVersionProvider(libraryName, extractor);
    return builder.build();
  }

  public interface VersionExtractor<T> {

    String extract(T input);

  }

}
