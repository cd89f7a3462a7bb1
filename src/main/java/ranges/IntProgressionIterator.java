/*
 * Iterates the ints first, first+step, and so on through last, handing out last exactly once and
 * then throwing NoSuchElementException.
 */
package ranges;

import java.util.NoSuchElementException;

import kotlin.collections.IntIterator;

public final class IntProgressionIterator extends IntIterator {
    private final int step;

    private final int last;

    private boolean hasNextFlag;

    private int next;

    public IntProgressionIterator(int first, int last, int step) {
        this.step = step;
        this.last = last;
        boolean hasElements = true;
        int start = first;
        // A positive step starting past last, or a non-positive step starting below it, gives an
        // empty iterator. Its next is parked at last, so the first nextInt reaches the throwing
        // branch.
        if (step <= 0 ? start < last : start > last) {
            hasElements = false;
        }
        this.hasNextFlag = hasElements;
        this.next = !hasElements ? this.last : start;
    }

    @Override
    public boolean hasNext() {
        return this.hasNextFlag;
    }

    @Override
    public int nextInt() {
        // Iteration stops only when next equals last, so last must be reached exactly by adding
        // step to first.
        int i = this.next;
        // the last element is handed out once, after which the iterator is exhausted
        if (i != this.last) {
            this.next = this.step + i;
        } else if (this.hasNextFlag) {
            this.hasNextFlag = false;
        } else {
            throw new NoSuchElementException();
        }
        return i;
    }
}
