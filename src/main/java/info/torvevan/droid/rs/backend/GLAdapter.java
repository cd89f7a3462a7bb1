/*
 * Holds the process-wide GL handle and capability flags, which stay false until assigned.
 */
package info.torvevan.droid.rs.backend;

public class GLAdapter {

    public static boolean isTextureRect = false, isDepthTexture = false, isNpot = false;

    public static GL gl;

    public static void setGl(GL gl) {
        GLAdapter.gl = gl;
    }
}
