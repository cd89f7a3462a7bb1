/*
 * Computes a table-driven, MSB-first CRC-32 over polynomial 0x04c11db7. The static block
 * precomputes each byte's remainder, and update folds bytes into a running value, so chained calls
 * over consecutive ranges equal one call over them all.
 */
package stream.ogg;

public abstract class Crc32 {
   private static int[] table = new int[256];

   static {
      for (int i = 0; i < table.length; i++) {
         int a = i << 24;
         for (int j = 0; j < 8; j++)
            if ((a & 0x80000000) != 0)
               a = (a << 1) ^ 0x04c11db7;
            else
               a = (a << 1);
         table[i] = a & 0xffffffff;
      }
   }

   public static int update(int crc, byte[] buffer, int offset, int length) {
      int len = offset + length;
      for (int i = offset; i < len; i++) {
         crc = (crc << 8) ^ table[(crc >>> 24 & 0xff) ^ (buffer[i] & 0xff)];
      }
      return crc;
   }
}
