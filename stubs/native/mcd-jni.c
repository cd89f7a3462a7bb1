/* Stand-in for the mcd2 map engine's native library "mcd-jni" (mcd2 MapView loads it): the
   stand-in engine is plain Java, so the library is empty. The build compiles it with gcc into
   target/native/libmcd-jni.so, which the test JVM finds on its java.library.path. */
