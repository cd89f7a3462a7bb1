/*
 * Wraps a native tessellator identified by a long handle that every method passes to the static
 * native functions. Callers run tessellate, then read the vertex and element counts to size short
 * arrays, then copy the results into them. release frees the native side and finalize calls it.
 */
package info.torvevan.droid.rs.utils;

public class TessJNI {
  private long nativeHandle;

  @Override protected void finalize() { release(); }
  /**
   * Zeroing the handle after freeTess makes release idempotent, so a later explicit call or the
   * finalize call skips the native free.
   */
  public final void release() {
          if (nativeHandle != 0) {
                  freeTess(nativeHandle);
                  nativeHandle = 0;
          }
  }
  public final boolean tessellate() {
	  // Success is reported only when the native call returns exactly 1; any other value gives
	  // false.
	  return tessContour2D(nativeHandle, 2, 0, 3, 2) == 1;
  }

  public final int countVertices() {
          return getVertexCount(nativeHandle);
  }

  public final int countElements() {
          return getElementCount(nativeHandle);
  }

  public final void getVertices(short[] buffer, int offset, int count) {
          getVerticesS(nativeHandle, buffer, offset, count,8f);
  }
  public final void getElements(short[] buffer, int offset, int length) {
          getElementsS(nativeHandle, buffer, offset, length);
  }

  // Tess JNI functions
  static native int tessContour2D(long handle, int windingRule, int elementType, int polySize, int vertexSize);
  static native void freeTess(long handle);
  static native int getVertexCount(long handle);
  static native int getElementCount(long handle);
  static native void getVerticesS(long handle, short[] buffer, int offset, int length, float sc);
  static native void getElementsS(long handle, short[] buffer, int offset, int length);

}
