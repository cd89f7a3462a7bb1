/*
 * Works on UTF-8 byte arrays and hex text: it writes a ByteString slice to a Buffer, counts the
 * UTF-16 chars before a given code point, and converts a hex character to its value. countUtf16
 * decodes one code point at a time by its lead byte. It rejects overlong forms, surrogates and
 * out-of-range values, and treats control characters other than '\n' and '\r' as failure.
 */
package e8;

import kotlin.jvm.internal.Intrinsics;

import okio.Buffer;
import okio.ByteString;

public abstract class Utf8Utils {

  private static final char[] HEX_DIGITS =
      new char[]{
        '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a',
        'b', 'c', 'd', 'e', 'f'
      };

  public static final void commonWrite(
    ByteString $this$commonWrite, Buffer buffer, int byteOffset, int byteCount) {
    Intrinsics.checkNotNullParameter(
      $this$commonWrite, "$this$commonWrite");
    Intrinsics.checkNotNullParameter(buffer, "buffer");
    buffer.write($this$commonWrite.getData$okio(), byteOffset, byteCount);
  }

  /**
   * Returns the number of UTF-16 chars before the code point at index limit, or -1 on
   * malformed input or a control character.
   */
  private static final int countUtf16(byte[] array, int limit) {
    int len = array.length;
    int index = 0;
    int charCount = 0;
    int codePointCount = 0;

    // limit counts code points, not bytes, and if the array ends first the total char count is
    // returned; e.g. bytes 61 C3 A9 ("aé") give 1 for limit 1 and 2 for limit 5.
    while (index < len) {
      byte b = array[index];

      if (b >= 0) {
        // single byte code point
        int nextCodePointCount = codePointCount + 1;
        // The limit check comes before the control check, so a control character at or after the
        // limit never causes -1.
        if (codePointCount == limit) {
          return charCount;
        }
        // '\n' and '\r' pass, while other values from 0 to 31 and the value 127 give -1.
        if (b != '\n'
                && b != '\r'
                && ((0 <= b && b <= 31) || (127 <= b && b <= 159))
                || b == 65533) {
          return -1;
        }
        charCount += b < 65536 ? 1 : 2;
        index++;

        // consume the following run of single byte code points
        while (true) {
          codePointCount = nextCodePointCount;
          if (index >= len) {
            break;
          }
          byte peekByte = array[index];
          if (peekByte < 0) {
            break;
          }
          index++;
          nextCodePointCount = codePointCount + 1;
          if (codePointCount == limit) {
            return charCount;
          }
          if (peekByte != '\n'
                  && peekByte != '\r'
                  && ((0 <= peekByte && peekByte <= 31) || (127 <= peekByte && peekByte <= 159))
                  || peekByte == 65533) {
            return -1;
          }
          charCount += peekByte < 65536 ? 1 : 2;
        }
        continue;
      }

      // Bytes are signed, so a lead byte 110xxxxx shifted right by 5 gives -2; the three- and
      // four-byte tests use shifts of 4 and 3 the same way.
      int nextCodePointCount;

      // two byte sequence
      if (b >> 5 == -2) {
        int secondIndex = index + 1;
        if (len <= secondIndex) {
          // A malformed or cut-off sequence still returns charCount when it sits exactly at the
          // limit, since every code point before it was counted.
          return codePointCount == limit ? charCount : -1;
        }

        byte second = array[secondIndex];
        if ((second & 0xc0) != 128) {
          return codePointCount == limit ? charCount : -1;
        }
        // The XOR constant cancels the sign-extended lead and continuation marker bits: C3 A9
        // gives 0xFFFFFFA9 ^ 0xF80 ^ 0xFFFFF0C0 = 0xE9.
        int codePoint = second ^ 0xf80 ^ b << 6;
        // A value below 128 would fit in one byte, so this overlong form is rejected; the three-
        // and four-byte paths do the same below 2048 and 65536.
        if (codePoint < 128) {
          return codePointCount == limit ? charCount : -1;
        }

        nextCodePointCount = codePointCount + 1;
        if (codePointCount == limit) {
          return charCount;
        }
        if (codePoint != '\n'
                && codePoint != '\r'
                && ((0 <= codePoint && codePoint <= 31) || (127 <= codePoint && codePoint <= 159))
                || codePoint == 65533) {
          return -1;
        }
        charCount += codePoint < 65536 ? 1 : 2;
        index += 2;
      }

      // three byte sequence
      else if (b >> 4 == -2) {
        int thirdIndex = index + 2;
        if (len <= thirdIndex) {
          return codePointCount == limit ? charCount : -1;
        }

        byte second = array[index + 1];
        if ((second & 0xc0) != 128) {
          return codePointCount == limit ? charCount : -1;
        }
        byte third = array[thirdIndex];
        if ((third & 0xc0) != 128) {
          return codePointCount == limit ? charCount : -1;
        }
        int codePoint = third ^ 0xfffe1f80 ^ second << 6 ^ b << 12;
        if (codePoint < 2048) {
          return codePointCount == limit ? charCount : -1;
        }
        // 55296 to 57343 are the UTF-16 surrogates, which may not be encoded directly.
        if (55296 <= codePoint && 57343 >= codePoint) {
          return codePointCount == limit ? charCount : -1;
        }

        nextCodePointCount = codePointCount + 1;
        if (codePointCount == limit) {
          return charCount;
        }
        if (codePoint != '\n'
                && codePoint != '\r'
                && ((0 <= codePoint && codePoint <= 31) || (127 <= codePoint && codePoint <= 159))
                || codePoint == 65533) {
          return -1;
        }
        charCount += codePoint < 65536 ? 1 : 2;
        index += 3;
      }

      // four byte sequence
      else {
        if (b >> 3 != -2) {
          return codePointCount == limit ? charCount : -1;
        }
        int fourthIndex = index + 3;
        if (len <= fourthIndex) {
          return codePointCount == limit ? charCount : -1;
        }

        byte second = array[index + 1];
        if ((second & 0xc0) != 128) {
          return codePointCount == limit ? charCount : -1;
        }
        byte third = array[index + 2];
        if ((third & 0xc0) != 128) {
          return codePointCount == limit ? charCount : -1;
        }
        byte fourth = array[fourthIndex];
        if ((fourth & 0xc0) != 128) {
          return codePointCount == limit ? charCount : -1;
        }
        int codePoint = fourth ^ 0x381f80 ^ third << 6 ^ second << 12 ^ b << 18;
        // 1114111 is the highest Unicode code point.
        if (codePoint > 1114111) {
          return codePointCount == limit ? charCount : -1;
        }
        if (55296 <= codePoint && 57343 >= codePoint) {
          return codePointCount == limit ? charCount : -1;
        }
        if (codePoint < 65536) {
          return codePointCount == limit ? charCount : -1;
        }

        nextCodePointCount = codePointCount + 1;
        if (codePointCount == limit) {
          return charCount;
        }
        if (codePoint != '\n'
                && codePoint != '\r'
                && ((0 <= codePoint && codePoint <= 31) || (127 <= codePoint && codePoint <= 159))
                || codePoint == 65533) {
          return -1;
        }
        // Code points of 65536 and above need a surrogate pair, so they add 2.
        charCount += codePoint < 65536 ? 1 : 2;
        index += 4;
      }

      codePointCount = nextCodePointCount;
    }

    return charCount;
  }

  public static final int utf16Length(byte[] $this$utf16Length, int limit) {
    return countUtf16($this$utf16Length, limit);
  }

  public static final int hexDigitValue(char $this$hexDigitValue) {
    return parseHexDigit($this$hexDigitValue);
  }

  private static final int parseHexDigit(char c) {
    int digit;
    // '0' to '9' give c - 48, while 'a' to 'f' and 'A' to 'F' give c - base + 10, e.g. 'b' is 98 -
    // 97 + 10 = 11 and 'F' is 70 - 65 + 10 = 15; any other character throws.
    if ('0' > c || '9' < c) {
      int base = 97;
      if ('a' > c || 'f' < c) {
        base = 65;
        if ('A' > c || 'F' < c) {
          throw new IllegalArgumentException("Unexpected hex digit: " + c);
        }
      }
      digit = c - base + 10;
    } else {
      digit = c - 48;
    }
    return digit;
  }

  public static final char[] getHexDigits() {
    return HEX_DIGITS;
  }
}
