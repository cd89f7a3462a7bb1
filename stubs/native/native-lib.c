/* Stand-in for the map engine's native library "native-lib" (MapView loads it): the stand-in
   renderer is plain Java, so the library is empty. The build compiles it with gcc into
   target/native/libnative-lib.so, which the test JVM finds on its java.library.path. */
