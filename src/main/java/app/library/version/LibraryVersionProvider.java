package app.library.version;

import android.content.Context;

import components.InstanceContainer;
import components.InstanceFactory;
import components.ScopedContainer;

public final class LibraryVersionProvider implements InstanceFactory {

  public final String libraryName;

  public final VersionComponents.VersionExtractor<Context> extractor;

  public LibraryVersionProvider(String libraryName, VersionComponents.VersionExtractor<Context> extractor) {
    this.libraryName = libraryName;
    this.extractor = extractor;
  }

  /**
   * The extractor runs on every create call with the container's Context. A null result makes
   * LibraryVersionValue throw NullPointerException.
   */
  @Override
  public final Object create(InstanceContainer container) {
    return new LibraryVersionValue(
        libraryName,
        extractor.extract((Context) ((ScopedContainer) container).get(Context.class)));
  }

}
