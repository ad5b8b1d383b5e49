package app.library.version;

/** A library's name and version, as held in GlobalHelper's shared set. */
public abstract class LibraryVersion {

  public abstract String getLibraryName();

  public abstract String getVersion();
}
