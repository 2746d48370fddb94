/*
 * Checks SimpleArrayMap against Map behaviour: colliding hashes and a null key, the lengths its
 * hash array grows and shrinks to, and indexed access, toString, equals and hashCode compared with
 * a HashMap. It sits in the map's own package so it can read the package-private mHashes array.
 */
package android.support.v4.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.HashMap;

public class SimpleArrayMapTest {

    /** Keys that share one hash. */
    private static final class Same {
        final String name;

        Same(String name) {
            this.name = name;
        }

        @Override
        public int hashCode() {
            // Every Same hashes to 7, so lookups among them rely on equals alone.
            return 7;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Same && ((Same) o).name.equals(name);
        }
    }

    @Test
    public void sharedHashesAndTheNullKey() {
        SimpleArrayMap<Object, String> map = new SimpleArrayMap<Object, String>();
        map.put(new Same("a"), "A");
        map.put(null, "N");
        map.put(new Same("b"), "B");
        // Integer 0 hashes to 0, so it sorts before the Same keys' 7.
        map.put(0, "zero");
        // A new key returns null, and a replaced key returns its old value.
        assertNull(map.put(new Same("c"), "C"));
        assertEquals("B", map.put(new Same("b"), "B2"));

        // The keys are a, null, b, 0 and c; replacing b did not add an entry.
        assertEquals(5, map.size());
        assertEquals("A", map.get(new Same("a")));
        assertEquals("B2", map.get(new Same("b")));
        assertEquals("N", map.get(null));
        assertEquals("zero", map.get(0));
        assertNull(map.get(new Same("d")));
        assertTrue(map.containsValue("C"));
        // The old value B is gone after the replace.
        assertFalse(map.containsValue("B"));

        assertEquals("N", map.remove(null));
        assertFalse(map.containsKey(null));
        assertTrue(map.containsKey(0));
        // Removing one of the colliding keys must leave the others findable, and removing it again
        // gives null.
        assertEquals("A", map.remove(new Same("a")));
        assertEquals("C", map.get(new Same("c")));
        assertNull(map.remove(new Same("a")));
        // Five entries, minus the null key and a.
        assertEquals(3, map.size());
    }

    @Test
    public void growsPastFourAndEightAndShrinksOnRemoval() {
        SimpleArrayMap<Integer, Integer> map = new SimpleArrayMap<Integer, Integer>();
        // The expected hash array length after each put: 4 up to four entries, then 8, then 12 and
        // 18, each step past 8 half as large again.
        int[] capacities = { 4, 4, 4, 4, 8, 8, 8, 8, 12, 12, 12, 12, 18 };
        for (int i = 0; i < capacities.length; i++) {
            map.put(i, i * 10);
            assertEquals(capacities[i], map.mHashes.length);
        }
        // Removes keys 12 down to 4, leaving keys 0 to 3; the array must have shrunk from 18 to 8.
        for (int i = 12; i >= 4; i--) {
            assertEquals(Integer.valueOf(i * 10), map.remove(i));
        }
        assertEquals(8, map.mHashes.length);
        for (int i = 0; i < 4; i++) {
            assertEquals(Integer.valueOf(i * 10), map.get(i));
        }
        // Grows to exactly the requested 20, and the entries survive the move.
        map.ensureCapacity(20);
        assertEquals(20, map.mHashes.length);
        assertEquals(Integer.valueOf(30), map.get(3));
        map.clear();
        assertTrue(map.isEmpty());
        assertNull(map.get(1));
    }

    @Test
    public void indexedAccessEqualsHashCodeAndToString() {
        SimpleArrayMap<String, Integer> map = new SimpleArrayMap<String, Integer>();
        map.put("b", 2);
        // Entries sort by hash, and one-letter strings hash to their char code, so a sits at index
        // 0 whatever the put order.
        map.put("a", 1);
        map.put("c", null);
        assertEquals("a", map.keyAt(0));
        assertEquals(Integer.valueOf(2), map.valueAt(1));
        assertEquals(Integer.valueOf(2), map.setValueAt(1, Integer.valueOf(20)));
        assertEquals("{a=1, b=20, c=null}", map.toString());

        HashMap<String, Integer> other = new HashMap<String, Integer>();
        other.put("a", 1);
        other.put("b", 20);
        other.put("c", null);
        assertTrue(map.equals(other));
        // Equal maps must hash alike, null values included.
        assertEquals(other.hashCode(), map.hashCode());
        other.remove("c");
        // Both maps now have the same size and a null value, on c here and d there; equals must
        // see that c is absent rather than match a null lookup.
        other.put("d", null);
        assertFalse(map.equals(other));

        // Index 0 is a, so b and c shift down.
        assertEquals(Integer.valueOf(1), map.removeAt(0));
        assertEquals("{b=20, c=null}", map.toString());
    }
}
