/*
 * Abstract pair of a library name and its version string, read through two getters.
 */
package app.library.version;

/**
 * A library's name and version, one entry of the user-agent string that VersionSetPublisher
 * builds.
 */
public abstract class LibraryVersion {

  public abstract String getLibraryName();

  public abstract String getVersion();

}
