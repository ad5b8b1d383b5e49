/*
 * A Firebase component factory that builds a LibraryVersionValue at creation time, pairing the
 * fixed library name with the version the extractor derives from the container's Context.
 */
package app.library.version;

import android.content.Context;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

public final class LibraryVersionProvider implements ComponentFactory {

  public final String libraryName;

  public final VersionComponents.VersionExtractor<Context> extractor;

  public LibraryVersionProvider(String libraryName, VersionComponents.VersionExtractor<Context> extractor) {
    this.libraryName = libraryName;
    this.extractor = extractor;
  }

  @Override
  public final Object create(ComponentContainer container) {
    // container.get(Context.class) can be satisfied because forContextVersion declares Context as
    // a required dependency.
    return new LibraryVersionValue(
        libraryName,
        extractor.extract((Context) container.get(Context.class)));
  }

}
