package e4;

public abstract class RuntimeVersion {

  public static String getVersion() {
    // Returns null when KotlinVersion cannot be loaded at runtime.
    try {
      return kotlin.KotlinVersion.CURRENT.toString();
    } catch (NoClassDefFoundError e) {
      return null;
    }
  }
}
