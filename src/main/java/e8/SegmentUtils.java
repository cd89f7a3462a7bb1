package e8;

import kotlin.jvm.internal.Intrinsics;

import okio.SegmentedByteString;

public abstract class SegmentUtils {

  /**
   * Returns the index of element, or -(insertion point) - 1 when it is absent. The array must be
   * sorted within the range.
   */
  public static final int binarySearch(int[] $this$binarySearch, int element, int fromIndex, int toIndex) {
    Intrinsics.checkNotNullParameter($this$binarySearch, "$this$binarySearch");
    int low = fromIndex; // inclusive
    int high = toIndex - 1; // inclusive

    while (low <= high) {

      // + binds tighter than >>>, so this is (low + high) >>> 1. The unsigned shift keeps the
      // midpoint correct even if the sum overflows.
      int mid = low + high >>> 1;
      int midVal = $this$binarySearch[mid];

      if (midVal < element) {
        low = mid + 1;
        continue;
      }

      if (midVal <= element) {
        return mid;
      }

      high = mid - 1;
    }

    return -low - 1;
  }


  public static final int findSegment(SegmentedByteString $this$segment, int pos) {
    Intrinsics.checkNotNullParameter($this$segment, "$this$segment");
    // Searching for pos + 1 means that, with getDirectory$okio() = [3, 7], pos 2 gives 0 and pos 3 gives 1. ~i
    // turns a miss into its insertion point.
    int i = binarySearch($this$segment.getDirectory$okio(), pos + 1, 0, $this$segment.getSegments$okio().length);
    return (i < 0) ? ~i : i;
  }
}
