/*
 * Public entry point that forwards each range helper unchanged to the package-private
 * InternalRangesKt, so callers outside this package reach the helpers through here.
 */
package ranges;

public abstract class RangesKt extends InternalRangesKt {
    public static int coerceInImpl(int value, int minimum, int maximum) {
        return InternalRangesKt.coerceInImpl(value, minimum, maximum);
    }

    /**
     * Counts down by 1 from from to to, with both ends included.
     */
    public static IntProgression downToImpl(int from, int to) {
        return InternalRangesKt.downToImpl(from, to);
    }

    public static int maxOfImpl(int value, int other) {
        return InternalRangesKt.maxOfImpl(value, other);
    }

    public static int minOfImpl(int value, int other) {
        return InternalRangesKt.minOfImpl(value, other);
    }

    public static long minOfLongImpl(long value, long other) {
        return InternalRangesKt.minOfLongImpl(value, other);
    }

    public static IntProgression stepImpl(IntProgression progression, int step) {
        return InternalRangesKt.stepImpl(progression, step);
    }

    public static IntRange untilImpl(int from, int to) {
        return InternalRangesKt.untilImpl(from, to);
    }
}
