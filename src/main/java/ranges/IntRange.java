/*
 * Closed int range with step 1, built on IntProgression. It is empty whenever first > last, and
 * 1..0 is shared as the canonical empty range.
 */
package ranges;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class IntRange extends IntProgression {
    public static final Companion Companion = new Companion(null);
    private static final IntRange EMPTY = new IntRange(1, 0);

    public IntRange(int first, int last) {
        super(first, last, 1);
    }

    /**
     * Exposes getEmpty. The constructor that takes a marker just delegates to the private one.
     */
    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }

        public final IntRange getEmpty() {
            return IntRange.getEmpty();
        }
    }

    public static final IntRange getEmpty() {
        return EMPTY;
    }

    /**
     * All empty ranges hash to -1 to agree with equals; otherwise 2..5 gives 2 * 31 + 5 = 67.
     */
    @Override
    public int hashCode() {
        if (isEmpty()) {
            return -1;
        }
        return (getFirst() * 31) + getLast();
    }

    @Override
    public boolean equals(Object obj) {
        // all empty ranges are equal to each other
        if ((obj instanceof IntRange) && ((isEmpty() && ((IntRange) obj).isEmpty()) || (getFirst() == ((IntRange) obj).getFirst() && getLast() == ((IntRange) obj).getLast()))) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isEmpty() {
        return getFirst() > getLast();
    }

    /**
     * Both ends are inclusive, so 3..3 holds just 3 and 1..0 holds nothing.
     */
    public boolean contains(int i) {
        return getFirst() <= i && i <= getLast();
    }

    public Integer getEndInclusive() {
        return Integer.valueOf(getLast());
    }

    public Integer getStart() {
        return Integer.valueOf(getFirst());
    }

    @Override
    public String toString() {
        return getFirst() + ".." + getLast();
    }
}
