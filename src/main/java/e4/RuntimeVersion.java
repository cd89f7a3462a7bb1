package e4;

public abstract class RuntimeVersion {

  public static String getVersion() {
    // Returns null when the class behind q6.e_2 cannot be loaded at runtime.
    try {
      return q6.e_2.r.toString();
    } catch (NoClassDefFoundError kotlinSucks) {
      return null;
    }
  }
}
