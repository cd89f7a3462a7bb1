/*
 * Immutable name and version pair returned through b() and c(), compared by value against any f_2.
 */
package e4;

final class LibraryVersionValue extends f_2 {

  private final String libraryName;
  private final String version;

  LibraryVersionValue(String libraryName, String version) {
    // Both fields are required; a null for either throws NullPointerException before the object
    // exists.
    if (libraryName == null) {
      throw new NullPointerException("Null libraryName");
    }
    this.libraryName = libraryName;
    if (version == null) {
      throw new NullPointerException("Null version");
    }
    this.version = version;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof f_2) {
      f_2 that = (f_2) o;
      return this.libraryName.equals(that.b())
          && this.version.equals(that.c());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each field hash is mixed in by multiplying the running value by 1000003 and XOR-ing, so
    // swapping name and version usually changes the result.
    int h = 1;
    h *= 1000003;
    h ^= this.libraryName.hashCode();
    h *= 1000003;
    h ^= this.version.hashCode();
    return h;
  }

  @Override
  public String b() {
    return libraryName;
  }

  @Override
  public String c() {
    return version;
  }

  @Override
  public String toString() {
    return "LibraryVersion{"
            + "libraryName=" + libraryName
            + ", version="
            + version + "}";
  }
}
