package info.torvevan.mcd2.android.bootstrap;

/**
 * Stand-in for the start of the mcd2 map engine's native part (the engine is a renderer that
 * can't be had; its library "mcd-jni" is an empty stand-in): nothing to start.
 */
public final class NativeBootstrap {

    private NativeBootstrap() {
    }

    public static void init() {
    }
}
