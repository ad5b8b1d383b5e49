/*
 * An immutable value that pairs a library name with its version string; both must be non-null at
 * construction, or a NullPointerException names the missing one.
 */
package app.library.version;

import javax.annotation.Nonnull;

/** Container for library version component */
public final class LibraryVersionValue extends LibraryVersion {

  public final String libraryName;

  public final String version;

  public LibraryVersionValue(String libraryName, String version) {
    if (libraryName == null) {
      throw new NullPointerException("Null libraryName");
    }
    this.libraryName = libraryName;
    if (version == null) {
      throw new NullPointerException("Null version");
    }
    this.version = version;
  }

  @Nonnull
  @Override
  public String getLibraryName() {
    return libraryName;
  }

  @Nonnull
  @Override
  public String getVersion() {
    return version;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Equality is checked against any LibraryVersion by name and version, so a different subclass
    // with the same two strings compares equal.
    if (o instanceof LibraryVersion) {
      LibraryVersion that = (LibraryVersion) o;
      return this.libraryName.equals(that.getLibraryName())
       && this.version.equals(that.getVersion());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // A multiply-and-xor hash with 1000003 over the same two fields that equals uses, so equal
    // values hash alike; int overflow simply wraps.
    int h = 1;
    h *= 1000003;
    h ^= this.libraryName.hashCode();
    h *= 1000003;
    h ^= this.version.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return "LibraryVersion{"
        + "libraryName=" + libraryName
        + ", version=" + version
        + "}";
  }

}
