/*
 * Tests KotlinVersion and Pair: how versions order and compare for equality, their hash codes and
 * string form, the 0 to 255 range that each version part must keep, and Pair equality and hashing
 * when either element is null.
 */
package kotlin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class VersionAndPairTest {

    @Test
    public void versionOrderEqualityAndRange() {
        // The holder of the current value and KotlinVersion.CURRENT must both stand at 1.21.0.
        assertEquals("1.21.0", KotlinVersionCurrentValue.get().toString());
        assertEquals(new KotlinVersion(1, 21, 0), KotlinVersion.CURRENT);
        assertTrue(new KotlinVersion(1, 2, 3).compareTo(new KotlinVersion(1, 3, 0)) < 0);
        // The major part is compared first, so 2.0.0 ranks above 1.255.255 even though its minor
        // and patch parts are smaller.
        assertTrue(new KotlinVersion(2, 0, 0).compareTo(new KotlinVersion(1, 255, 255)) > 0);
        assertEquals(0, new KotlinVersion(1, 2, 3).compareTo(new KotlinVersion(1, 2, 3)));
        assertEquals(new KotlinVersion(1, 2, 3).hashCode(), new KotlinVersion(1, 2, 3).hashCode());
        assertNotEquals(new KotlinVersion(1, 2, 3), new KotlinVersion(1, 2, 4));
        assertEquals("1.2.3", new KotlinVersion(1, 2, 3).toString());
        // Each part must lie between 0 and 255. A value of 256 in the major or patch place, or -1
        // in the minor place, is rejected.
        assertThrows(IllegalArgumentException.class, () -> new KotlinVersion(256, 0, 0));
        assertThrows(IllegalArgumentException.class, () -> new KotlinVersion(0, -1, 0));
        assertThrows(IllegalArgumentException.class, () -> new KotlinVersion(0, 0, 256));
    }

    @Test
    public void pairEqualityWithNulls() {
        assertEquals(new Pair<>(null, "b"), new Pair<>(null, "b"));
        assertEquals(new Pair<>("a", null), new Pair<>("a", null));
        // Null elements must not break hashCode: equal pairs with nulls give equal hashes.
        assertEquals(new Pair<>(null, null).hashCode(), new Pair<>(null, null).hashCode());
        assertEquals(new Pair<>("a", null).hashCode(), new Pair<>("a", null).hashCode());
        assertNotEquals(new Pair<>(null, "b"), new Pair<>("a", "b"));
        assertNotEquals(new Pair<>("a", "b"), new Pair<>("a", null));
        assertNotEquals(new Pair<>("a", "b"), new Pair<>("a", "c"));
        assertNotEquals(new Pair<>("a", "b"), new Pair<>("x", "b"));
    }
}
