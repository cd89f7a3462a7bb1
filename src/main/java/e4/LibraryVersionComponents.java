package e4;

import android.content.Context;

import z2.c_2;
import z2.e_2;
import z2.r_2;

/**
 * Tools with which to create {@link f_2} instances which will allow {@link
 * LibraryVersionComponent} to list those libraries.
 */
public abstract class LibraryVersionComponents {

  /**
   * Create a component which provides a library version from a library name and an {@link
   * Extractor} implementation to get the version.
   */
  public static c_2 component(String libraryName, Extractor extractor) {
    // The version is extracted when the container creates the instance, using the Context it
    // supplies.
    return c_2.m(f_2.class)
        .b(r_2.j(Context.class))
        .f(c -> createVersion(libraryName, extractor, c))
        .d();
  }

  /** Create a component which provides a statically defined {@link f_2}. */
  public static c_2 component(String libraryName, String version) {
    // The value is fixed at registration and declares no dependency, so no Context is needed.
    return c_2.l(
        f_2.a(libraryName, version),
        f_2.class);
  }

  private static f_2 createVersion(
      String libraryName, Extractor extractor, e_2 container) {
    // The container's Context is passed to the extractor, and its result becomes the version.
    return f_2.a(libraryName, extractor.extract((Context) container.a(Context.class)));
  }

  /** Implemented to return the version string from the {@code Context}. */
  public interface Extractor {
    /**
     * Receives the Context; the returned string is used as the version.
     */
    String extract(Object context);
  }
}
