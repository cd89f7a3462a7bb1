/*
 * Helpers over okio Buffer: reading a line up to a known terminator offset, matching the buffered
 * bytes against the trie of an Options set, and the lowercase hex digits as bytes. selectPrefix
 * only reads segment data and never consumes from the buffer. The $default form uses false for
 * selectTruncated when its mask bit is set.
 */
package e8;

import kotlin.jvm.internal.Intrinsics;

import okio.Buffer;
import okio.Options;
import okio.Segment;

public abstract class BufferUtils {

    private static final byte[] HEX_DIGITS = okio._JvmPlatformKt.asUtf8ToByteArray("0123456789abcdef");

    /**
     * limit is the offset of the terminator byte, which is skipped along with a preceding '\r':
     * for "ab\r\n" with limit 3, "ab" is read and two bytes are dropped; with limit 0 an empty
     * string is read and one byte is dropped.
     */
    public static final String readUtf8Line(Buffer $this$readUtf8Line, long limit) {
        String result;

        Intrinsics.checkNotNullParameter($this$readUtf8Line, "$this$readUtf8Line");
        if (limit > 0
                && $this$readUtf8Line.getByte(limit - 1L) == (byte) '\r') {

            result = $this$readUtf8Line.readUtf8(limit - 1L);
            $this$readUtf8Line.skip(2L); // discard \r\n

        } else {

            result = $this$readUtf8Line.readUtf8(limit);
            $this$readUtf8Line.skip(1L); // discard \n

        }

        return result;
    }

    /**
     * Walks the trie of the options over the buffered bytes. Returns the index of the
     * matched option, -1 if none matches, or -2 if the data ended before a match was
     * complete and selectTruncated is set.
     */
    public static final int selectPrefix(Buffer $this$selectPrefix, Options options, boolean selectTruncated) {
        Intrinsics.checkNotNullParameter($this$selectPrefix, "$this$selectPrefix");
        Intrinsics.checkNotNullParameter(options, "options");

        // A buffer with no segments ends at once, as a truncated read when selectTruncated is set.
        Segment headSegment = $this$selectPrefix.head;
        if (headSegment == null) {
            return !selectTruncated ? -1 : -2;
        }

        byte[] data = headSegment.data;
        int pos = headSegment.pos;
        int segmentLimit = headSegment.limit;
        int[] trie = options.getTrie$okio();
        Segment segment = headSegment;
        int trieOffset = 0;
        int prefixIndex = -1;

        // Each node is an op int and a prefix index (-1 for none); op -n scans n bytes and is
        // followed by one next step, while op n lists n bytes and then n next steps. A next step
        // of 0 or more is the option index, and a negative one is the negated offset of the next
        // node. For example, node [-2, -1, 'a', 'b', 5] matches "ab" and returns 5.
        navigateTrie:
        while (true) {
            int valueOffset = trieOffset + 1;
            int scanOrSelect = trie[trieOffset];
            int trieCursor = valueOffset + 1;
            int possiblePrefixIndex = trie[valueOffset];
            // The last prefix index seen is the answer when a later byte fails to match.
            if (possiblePrefixIndex != -1) {
                prefixIndex = possiblePrefixIndex;
            }
            if (segment == null) {
                break;
            }

            int nextStep;
            int nextPos;
            if (scanOrSelect < 0) {
                // scan: a run of bytes that must all match
                int scanEnd = trieCursor + scanOrSelect * -1;
                while (true) {
                    nextPos = pos + 1;
                    int value = data[pos] & 0xff;
                    int nextCursor = trieCursor + 1;
                    if (value != trie[trieCursor]) {
                        return prefixIndex;
                    }
                    boolean scanComplete = nextCursor == scanEnd;
                    if (nextPos == segmentLimit) {
                        Intrinsics.checkNotNull(segment);
                        segment = segment.next;
                        Intrinsics.checkNotNull(segment);
                        nextPos = segment.pos;
                        data = segment.data;
                        segmentLimit = segment.limit;
                        // Segments are linked in a ring, so reaching the head again means the data
                        // ran out; mid-scan that is a truncation, but after the last scanned byte
                        // it only ends the walk at the next node.
                        if (segment == headSegment) {
                            if (!scanComplete) {
                                break navigateTrie;
                            }
                            segment = null;
                        }
                    }
                    if (scanComplete) {
                        nextStep = trie[nextCursor];
                        break;
                    }
                    pos = nextPos;
                    trieCursor = nextCursor;
                }
            } else {
                // select: one byte chosen from a sorted list
                nextPos = pos + 1;
                int value = data[pos] & 0xff;
                int selectEnd = trieCursor + scanOrSelect;
                while (true) {
                    if (trieCursor == selectEnd) {
                        return prefixIndex;
                    }
                    if (value == trie[trieCursor]) {
                        nextStep = trie[trieCursor + scanOrSelect];
                        if (nextPos == segmentLimit) {
                            segment = segment.next;
                            Intrinsics.checkNotNull(segment);
                            nextPos = segment.pos;
                            data = segment.data;
                            segmentLimit = segment.limit;
                            if (segment == headSegment) {
                                segment = null;
                            }
                        }
                        break;
                    }
                    trieCursor++;
                }
            }

            if (nextStep >= 0) {
                return nextStep;
            }
            trieOffset = -nextStep;
            pos = nextPos;
        }

        // Running out of data returns -2 when selectTruncated is set, even if a prefix matched;
        // otherwise it returns the last prefix seen, or -1.
        if (selectTruncated) {
            return -2;
        }
        return prefixIndex;
    }

    public static final byte[] getHexDigitBytes() {
        return HEX_DIGITS;
    }

    // bit 2 of mask set means selectTruncated was left at its default
    public static int selectPrefix$default(Buffer buffer, Options options, boolean selectTruncated, int mask, Object unused) {
        // With mask 2 the call uses false; with mask 0 it passes selectTruncated through.
        return selectPrefix(buffer, options, (mask & 2) != 0 ? false : selectTruncated);
    }
}
