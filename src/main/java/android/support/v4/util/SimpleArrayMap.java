/*
 * Maps keys to values with two parallel arrays: sorted key hashes for binary search, and key/value
 * pairs side by side in a second array. A lookup is a binary search plus a scan over entries with
 * equal hashes. Inserts and removals shift the tails of both arrays. Null keys are stored under
 * hash 0 and found by indexOfNull; all other keys go through indexOf. Arrays of capacity 4 and 8
 * are recycled through two static pools shared by every instance: freeArrays pushes a pair,
 * allocArrays pops one, and both do so under the class lock.
 */
package android.support.v4.util;

import java.util.Map;

/*
 Array-backed map: hashes are kept sorted in one array, keys and values
 interleaved in a second array. This class does not implement Map.
 */
public class SimpleArrayMap<K, V> {
    /**
     * Head of the pool for capacity 4. Each pooled object array has length 8, its slot 0 links to
     * the next pooled array and its slot 1 holds the matching int[4] of hashes; null when the pool
     * is empty.
     */
    static Object[] mBaseCache;            //缓存引用Small数组,大小4
    /**
     * Number of arrays in that pool; freeArrays stops adding at 10.
     */
    static int mBaseCacheSize;             //缓存Small数量
    /**
     * Same linked pool for capacity 8, with object arrays of length 16 and int[8] hashes, also
     * capped at 10.
     */
    static Object[] mTwiceBaseCache;       //缓存引用Large数组,大小8
    static int mTwiceBaseCacheSize;        //缓存Large数量

    /**
     * mHashes holds one hash per entry. mArray holds the key of entry i at 2i and its value at
     * 2i+1. mSize is the entry count. mHashes.length is the capacity and mArray is twice as long.
     */
    int[] mHashes;
    Object[] mArray;
    int mSize;

    /**
     * Starts at capacity 0 on the shared empty arrays; the first put allocates 4 slots.
     */
    public SimpleArrayMap() {
        mHashes = ContainerHelpers.EMPTY_INTS;
        mArray = ContainerHelpers.EMPTY_OBJECTS;
        mSize = 0;
    }

    /**
     * 缓存大小为4/8的数组
     *
     * @param hashes 需要缓存的数组
     * @param vals   需要缓存的数组
     * @param size   数组中当前位置的元素个数(即数组中元素个数)
     */
    private static void freeArrays(int[] hashes, Object[] vals, int size) {
        // Only arrays of capacity 4 or 8 are pooled. Any other length, including the shared empty
        // arrays, is left alone, so those constants are never written to.
        if (hashes.length == 8) {
            // Both pools and their counters are guarded by one lock, which allocArrays also takes.
            synchronized (SimpleArrayMap.class) {
                // Once 10 arrays are pooled, further ones are dropped for the garbage collector.
                if (mTwiceBaseCacheSize < 10) {
                    vals[0] = mTwiceBaseCache;
                    vals[1] = hashes;
                    // Slots 2 through 2*size-1 held live keys and values and are nulled so the
                    // pool keeps no references; slots 0 and 1 now carry the link and the hashes.
                    // For example, size 3 clears slots 5 down to 2.
                    for (int i = (size << 1) - 1; i >= 2; i--) {
                        vals[i] = null;
                    }
                    mTwiceBaseCache = vals;
                    mTwiceBaseCacheSize++;
                }
            }
        } else if (hashes.length == 4) {
            synchronized (SimpleArrayMap.class) {
                if (mBaseCacheSize < 10) {
                    vals[0] = mBaseCache;
                    vals[1] = hashes;
                    for (int i = (size << 1) - 1; i >= 2; i--) {
                        vals[i] = null;
                    }
                    mBaseCache = vals;
                    mBaseCacheSize++;
                }
            }
        }
    }

    /**
     * 试图使用缓存中的数组,没有则新创建
     * 为了提升效率上面写了个缓存大小为4/8的数组
     *
     * @param size 需要分配的数组大小
     */
    private void allocArrays(final int size) {
        // Pops the head of the matching pool. Slots 0 and 1 are nulled because they held pool
        // links, not entries. The popped hashes array is not cleared; only its first mSize entries
        // are read.
        if (size == 8) {
            synchronized (SimpleArrayMap.class) {
                if (mTwiceBaseCache != null) {
                    final Object[] array = mTwiceBaseCache;
                    this.mArray = array;
                    mTwiceBaseCache = (Object[]) array[0];
                    mHashes = (int[]) array[1];
                    array[1] = null;
                    array[0] = null;
                    mTwiceBaseCacheSize--;
                    return;
                }
            }
        } else if (size == 4) {
            synchronized (SimpleArrayMap.class) {
                if (mBaseCache != null) {
                    final Object[] array2 = mBaseCache;
                    this.mArray = array2;
                    mBaseCache = (Object[]) array2[0];
                    mHashes = (int[]) array2[1];
                    array2[1] = null;
                    array2[0] = null;
                    mBaseCacheSize--;
                    return;
                }
            }
        }
        // Any other size, or an empty pool, allocates fresh arrays, with mArray twice the hash
        // capacity.
        mHashes = new int[size];
        mArray = new Object[size << 1];
    }

    /**
     * @return 获取null键的index（如果没有就取当前最近的元素索引值！）
     */
    int indexOfNull() {
        final int s = mSize;
        if (s == 0) {
            return ~0;
        }
        // A non-null key whose hashCode is 0 can share this run with the null key, so the stored
        // key is checked, not just the hash.
        int r = ContainerHelpers.binarySearch(mHashes, s, 0);
        // A negative r means hash 0 is absent and is passed back unchanged as the encoded
        // insertion point.
        if (r < 0 || mArray[r << 1] == null) {
            return r;
        }
        // Scans forward, then backward, through the run of equal hashes, because the binary search
        // may land anywhere inside it. For example, with hashes [0,0,7], no null key and a landing
        // at 1, the forward scan stops with end 2, the backward scan checks 0, and the result is
        // ~2, just past the run.
        int end;
        for (end = r + 1; end < s && mHashes[end] == 0; end++) {
            if (mArray[end << 1] == null) {
                return end;
            }
        }
        for (r--; r >= 0 && mHashes[r] == 0; r--) {
            if (mArray[r << 1] == null) {
                return r;
            }
        }
        return ~end;
    }

    /**
     * @return 获取指定value的index
     */
    int indexOfValue(final Object o) {
        // n counts slots, two per entry. Only the odd slots, which hold values, are compared, and
        // slot r maps back to entry r >> 1, so slot 5 is entry 2. The scan is linear and returns
        // the first match.
        final int n = mSize * 2;
        final Object[] array = this.mArray;
        if (o == null) {
            for (int r = 1; r < n; r += 2) {
                if (array[r] == null) {
                    return r >> 1;
                }
            }
        } else {
            for (int r2 = 1; r2 < n; r2 += 2) {
                if (o.equals(array[r2])) {
                    return r2 >> 1;
                }
            }
        }
        // -1 when no value matches, which includes an empty map.
        return -1;
    }

    /**
     * @return 获取指定key的index（如果没有就取当前最近的元素索引值！）
     */
    int indexOf(final Object o, final int hash) {
        // The same search as indexOfNull() for a non-null key, compared with equals; o must not be null.
        final int s = mSize;
        if (s == 0) {
            return ~0;
        }
        int r = ContainerHelpers.binarySearch(mHashes, s, hash);
        if (r < 0 || o.equals(mArray[r << 1])) {
            return r;
        }

        int end;
        for (end = r + 1; end < s && mHashes[end] == hash; end++) {
            if (o.equals(mArray[end << 1])) {
                return end;
            }
        }
        for (r--; r >= 0 && mHashes[r] == hash; r--) {
            if (o.equals(mArray[r << 1])) {
                return r;
            }
        }
        // The complement of the insertion point after the equal-hash run; put decodes it with
        // index = ~index.
        return ~end;
    }

    //-----------------public method-------------------
    public boolean containsKey(final Object o) {
        int r;
        // Null keys need indexOfNull because indexOf calls equals on its argument.
        if (o == null) {
            r = indexOfNull();
        } else {
            r = indexOf(o, o.hashCode());
        }
        return r >= 0;
    }

    public boolean containsValue(final Object o) {
        return indexOfValue(o) >= 0;
    }

    /**
     * Only grows; a size at or below the current capacity does nothing. A size of 4 or 8 can reuse
     * pooled arrays, and the old arrays go to freeArrays.
     */
    public void ensureCapacity(final int size) {
        if (mHashes.length < size) {
            final int[] hashes = this.mHashes;
            final Object[] array = this.mArray;
            allocArrays(size);
            if (this.mSize > 0) {
                System.arraycopy(hashes, 0, this.mHashes, 0, this.mSize);
                System.arraycopy(array, 0, this.mArray, 0, this.mSize << 1);
            }
            freeArrays(hashes, array, this.mSize);
        }
    }

    /**
     * index is an entry index, doubled to reach the key slot. Entries follow hash order, not
     * insertion order.
     */
    public K keyAt(int index) {
        return (K) mArray[index << 1];
    }

    public V valueAt(int index) {
        return (V) mArray[(index << 1) + 1];
    }

    /**
     * Replaces only the value at that entry and returns the value it held.
     */
    public V setValueAt(int index, V value) {
        final int r = (index << 1) + 1;
        final V v = (V) mArray[r];
        mArray[r] = value;
        return v;
    }

    public boolean isEmpty() {
        return mSize <= 0;
    }

    public V get(final Object o) {
        int r;
        // Same key dispatch as containsKey. A null result also comes back when the key is present
        // but maps to null.
        if (o == null) {
            r = indexOfNull();
        } else {
            r = indexOf(o, o.hashCode());
        }
        return (r >= 0) ? ((V) mArray[(r << 1) + 1]) : null;
    }

    public void clear() {
        // An already empty map is left untouched; otherwise the arrays go to the pool and the map
        // reverts to the shared empty arrays.
        if (mSize != 0) {
            freeArrays(mHashes, mArray, mSize);
            mHashes = ContainerHelpers.EMPTY_INTS;
            mArray = ContainerHelpers.EMPTY_OBJECTS;
            mSize = 0;
        }
    }

    public V put(K key, V value) {
        int hash;
        int index;
        if (key == null) {
            hash = 0;
            index = indexOfNull();
        } else {
            hash = key.hashCode();
            index = indexOf(key, hash);
        }
        // Existing key: only the value slot changes, the old value is returned, and the hash order
        // is untouched.
        if (index >= 0) {
            index = (index << 1) + 1;
            final V v = (V) mArray[index];
            mArray[index] = value;
            return v;
        }
        // Decodes the insertion point from the negative search result.
        index = ~index;
        if (mSize >= mHashes.length) {
            // Capacity grows 0 to 4, 4 to 8, then by half again, so 8 becomes 12 and 12 becomes
            // 18.
            final int size = (this.mSize >= 8) ? (this.mSize + (this.mSize >> 1)) : ((this.mSize >= 4) ? 8 : 4);
            final int[] hashes = this.mHashes;
            final Object[] array = this.mArray;
            // The old arrays are held in locals because allocArrays replaces the fields. They are
            // copied in full and then offered to the pool.
            allocArrays(size);
            if (this.mHashes.length > 0) {
                System.arraycopy(hashes, 0, this.mHashes, 0, hashes.length);
                System.arraycopy(array, 0, this.mArray, 0, array.length);
            }
            freeArrays(hashes, array, this.mSize);
        }
        if (index < mSize) {
            // Shifts the tail one entry right in both arrays to open the slot. In index + 1 << 1
            // the addition binds first, giving (index + 1) * 2.
            System.arraycopy(mHashes, index, mHashes, index + 1, mSize - index);
            System.arraycopy(mArray, index << 1, mArray, index + 1 << 1, mSize - index << 1);
        }
        mHashes[index] = hash;
        mArray[index << 1] = key;
        mArray[(index << 1) + 1] = value;
        mSize++;
        // Null signals a new key. A put that replaced a null value also returns null.
        return null;
    }

    public V remove(final Object o) {
        int r;
        if (o == null) {
            r = indexOfNull();
        } else {
            r = indexOf(o, o.hashCode());
        }
        // Returns null when the key is absent.
        return (r >= 0) ? removeAt(r) : null;
    }

    public V removeAt(final int n) {
        final Object o = mArray[(n << 1) + 1];
        // Removing the last entry returns the map to the shared empty arrays and pools the old
        // ones.
        if (mSize <= 1) {
            freeArrays(mHashes, mArray, mSize);
            mHashes = ContainerHelpers.EMPTY_INTS;
            mArray = ContainerHelpers.EMPTY_OBJECTS;
            mSize = 0;
        } else if (mHashes.length > 8 && mSize < mHashes.length / 3) {
            final int size = (this.mSize > 8) ? (this.mSize + (this.mSize >> 1)) : 8;
            final int[] hashes = this.mHashes;
            final Object[] array = this.mArray;
            allocArrays(size);
            // The count drops before copying, so this.mSize is the remaining count. Entries before n
            // copy as they are; those after n move down one.
            if (--this.mSize > 0) {
                if (n > 0) {
                    System.arraycopy(hashes, 0, this.mHashes, 0, n);
                    System.arraycopy(array, 0, this.mArray, 0, n << 1);
                }
                if (n < this.mSize) {
                    System.arraycopy(hashes, n + 1, this.mHashes, n, this.mSize - n);
                    System.arraycopy(array, n + 1 << 1, this.mArray, n << 1, this.mSize - n << 1);
                }
            }
        } else {
            this.mSize--;
            if (n < mSize) {
                System.arraycopy(mHashes, n + 1, mHashes, n, this.mSize - n);
                System.arraycopy(mArray, n + 1 << 1, mArray, n << 1, this.mSize - n << 1);
            }
            // Clears the vacated last pair so the array keeps no reference to the removed or moved
            // entry.
            mArray[this.mSize << 1] = null;
            mArray[(this.mSize << 1) + 1] = null;
        }
        return (V) o;
    }

    public int size() {
        return mSize;
    }

    //-----------------override method-------------------
    @Override
    public int hashCode() {
        // Sums key hash XOR value hash over all entries, the same formula java.util.Map defines.
        // It reuses the stored hashes instead of calling hashCode on keys, and a null key counts
        // as 0 because it is stored with hash 0.
        final int[] hashes = this.mHashes;
        final Object[] array = this.mArray;
        int i = 0;
        int j = 0;

        int n = 1;
        for (; i < mSize; i++, n += 2) {
            final Object o = array[n];
            final int n2 = hashes[i];
            int hashCode;
            if (o == null) {
                hashCode = 0;
            } else {
                hashCode = o.hashCode();
            }
            j += (hashCode ^ n2);
        }
        return j;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // Apart from identity, only a java.util.Map can compare equal. A null value must also be
        // present as a key in the other map, so that a missing key is not taken as a null value.
        if (o instanceof Map) {
            final Map map = (Map) o;
            if (this.size() != map.size()) {
                return false;
            }
            try {
                for (int i = 0; i < this.mSize; ++i) {
                    final K key = this.keyAt(i);
                    final V value = this.valueAt(i);
                    final Object value2 = map.get(key);
                    if (value == null) {
                        if (value2 != null || !map.containsKey(key)) {
                            return false;
                        }
                    } else if (!value.equals(value2)) {
                        return false;
                    }
                }
            } catch (NullPointerException exception) {
                // Maps whose get or containsKey reject a key's type or a null key throw these, and
                // the result is then unequal.
                return false;
            } catch (ClassCastException exception2) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        if (isEmpty()) {
            return "{}";
        }
        // Starts with room for about 28 characters per entry.
        final StringBuilder sb = new StringBuilder(mSize * 28);
        sb.append('{');
        for (int i = 0; i < mSize; ++i) {
            if (i > 0) sb.append(", ");
            final K key = this.keyAt(i);
            // A map that contains itself prints a placeholder instead of recursing without end.
            if (key != this) {
                sb.append(key);
            } else {
                sb.append("(this Map)");
            }
            sb.append('=');
            final V value = this.valueAt(i);
            if (value != this) {
                sb.append(value);
            } else {
                sb.append("(this Map)");
            }
        }
        sb.append('}');
        return sb.toString();
    }
}
