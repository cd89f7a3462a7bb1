/*
 * Joins a fixed set of library entries, formatted once, with the registry's entries, which are
 * read on each a() call.
 */
package e4;

import java.util.Iterator;
import java.util.Set;

import z2.c_2;
import z2.e_2;
import z2.r_2;

/** Provides the registered library versions as a single string. */
public class LibraryVersionComponent implements i_2 {

  private final String base;
  private final d_2 registry;

  LibraryVersionComponent(Set<f_2> libraries, d_2 registry) {
    base = formatVersions(libraries);
    this.registry = registry;
  }

  public static c_2 component() {
    return c_2.c(i_2.class)
        .b(r_2.m(f_2.class))
        .f(c -> create(c))
        .d();
  }

  private static i_2 create(e_2 container) {
    return new LibraryVersionComponent(
        container.c(f_2.class),
        d_2.a());
  }

  /**
   * Entries are joined as b()/c() with single spaces in the set's iteration order, e.g. two
   * entries give "x/1.0 y/2"; an empty set gives an empty string.
   */
  private static String formatVersions(Set<f_2> libraries) {
    StringBuilder sb = new StringBuilder();
    for (Iterator<f_2> it = libraries.iterator(); it.hasNext(); ) {
      f_2 lib = it.next();
      sb.append(lib.b()).append('/').append(lib.c());
      if (it.hasNext()) {
        sb.append(' ');
      }
    }
    return sb.toString();
  }

  @Override
  public String a() {
    // base is computed once in the constructor, while registry entries are read again on every
    // call.
    if (registry.b().isEmpty()) {
      return base;
    }
    return base + " " + formatVersions(registry.b());
  }
}
