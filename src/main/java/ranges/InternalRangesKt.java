/*
 * Package-private static helpers that build ranges and progressions and clamp or compare ints;
 * outside code reaches them through RangesKt.
 */
package ranges;

import kotlin.jvm.internal.Intrinsics;

abstract class InternalRangesKt extends RangesPreconditionsKt {
    /**
     * Passes whether the step is positive to checkStepIsPositive, and the new step takes its sign
     * from the original progression. For example, 10 downTo 1 with step 3 becomes
     * fromClosedRange(10, 1, -3).
     */
    public static IntProgression stepImpl(IntProgression progression, int step) {
        boolean positive;
        Intrinsics.checkNotNullParameter(progression, "<this>");
        if (step > 0) {
            positive = true;
        } else {
            positive = false;
        }
        RangesPreconditionsKt.checkStepIsPositive(positive, Integer.valueOf(step));
        return IntProgression.Companion.fromClosedRange(progression.getFirst(), progression.getLast(), progression.getStep() > 0 ? step : -step);
    }

    public static IntRange untilImpl(int from, int to) {
        // to - 1 would wrap to Integer.MAX_VALUE, so the lowest int yields the empty range.
        // Otherwise untilImpl(0, 5) gives 0..4.
        if (to <= Integer.MIN_VALUE) {
            return IntRange.Companion.getEmpty();
        }
        return new IntRange(from, to - 1);
    }

    public static int maxOfImpl(int value, int other) {
        return value < other ? other : value;
    }

    public static int minOfImpl(int value, int other) {
        return value > other ? other : value;
    }

    public static long minOfLongImpl(long value, long other) {
        return value > other ? other : value;
    }

    public static int coerceInImpl(int value, int minimum, int maximum) {
        // Clamps the value into [minimum, maximum], so (15, 0, 10) gives 10; a minimum above the
        // maximum throws instead.
        if (minimum <= maximum) {
            return value < minimum ? minimum : value > maximum ? maximum : value;
        }
        throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + maximum + " is less than minimum " + minimum + '.');
    }

    public static IntProgression downToImpl(int from, int to) {
        return IntProgression.Companion.fromClosedRange(from, to, -1);
    }
}
