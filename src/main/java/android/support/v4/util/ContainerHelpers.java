package android.support.v4.util;

/**
 * The empty arrays that SimpleArrayMap starts from, and the search over its sorted hashes.
 */
class ContainerHelpers {
    static final int[] EMPTY_INTS = new int[0];
    static final Object[] EMPTY_OBJECTS = new Object[0];

    /**
     * Binary search over the first size hashes. Returns the index of hash, or the bitwise
     * complement of the index where it would be inserted.
     */
    static int binarySearch(int[] hashes, int size, int hash) {
        int low = 0;
        int high = size - 1;
        while (low <= high) {
            // The unsigned shift keeps the midpoint correct even when low + high overflows int.
            final int mid = (low + high) >>> 1;
            final int value = hashes[mid];
            if (value < hash) {
                low = mid + 1;
            } else if (value > hash) {
                high = mid - 1;
            } else {
                return mid;
            }
        }
        // A miss is never non-negative: insertion at 0 gives ~0, which is -1.
        return ~low;
    }
}
