/*
 * Static helpers: shared empty arrays, binary searches over sorted int and long arrays,
 * null-tolerant equality, and a size-rounding function.
 */
package f.a;

class c {
    static final int[] a = new int[0];
    static final long[] b = new long[0];
    static final Object[] c = new Object[0];

    /**
     * Returns the matching index, or the complement of the insertion point when there is no match.
     * For [2, 5, 9] and hash 6, lo ends at 2 and the result is ~2 = -3. With count 0 it returns
     * -1.
     */
    static int a(int[] hashes, int count, int hash) {
        int lo = 0;
        int hi = count - 1;
        while (lo <= hi) {
            // The unsigned shift keeps the midpoint correct even if lo + hi exceeds
            // Integer.MAX_VALUE.
            int mid = (lo + hi) >>> 1;
            int h = hashes[mid];
            if (h < hash) {
                lo = mid + 1;
            } else if (h > hash) {
                hi = mid - 1;
            } else {
                return mid; // found
            }
        }
        return ~lo; // not found
    }

    static int b(long[] hashes, int count, long hash) {
        int lo = 0;
        int hi = count - 1;
        while (lo <= hi) {
            int mid = (lo + hi) >>> 1;
            long h = hashes[mid];
            if (h < hash) {
                lo = mid + 1;
            } else if (h > hash) {
                hi = mid - 1;
            } else {
                return mid; // found
            }
        }
        return ~lo; // not found
    }

    public static boolean c(Object first, Object second) {
        return first == second || (first != null && first.equals(second));
    }

    public static int e(int items) {
        return d(items * 4) / 4;
    }

    public static int f(int items) {
        return d(items * 8) / 8;
    }

    /**
     * Returns the smallest 2^i - 12 (i from 4 to 31) that is at least size, or size itself if none
     * is. For example d(40) = 52, so e(10) = 52 / 4 = 13 and f(10) = d(80) / 8 = 116 / 8 = 14.
     */
    public static int d(int size) {
        for (int i = 4; i < 32; i++)
            if (size <= (1 << i) - 12) {
                return (1 << i) - 12;
            }
        return size;
    }
}
