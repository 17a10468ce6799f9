package e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class VersionAndPairTest {

    @Test
    public void versionOrderEqualityAndRange() {
        assertEquals("1.21.0", b_2.a().toString());
        assertEquals(new a_2(1, 21, 0), a_2.a);
        assertTrue(new a_2(1, 2, 3).compareTo(new a_2(1, 3, 0)) < 0);
        assertTrue(new a_2(2, 0, 0).compareTo(new a_2(1, 255, 255)) > 0);
        assertEquals(0, new a_2(1, 2, 3).compareTo(new a_2(1, 2, 3)));
        assertEquals(new a_2(1, 2, 3).hashCode(), new a_2(1, 2, 3).hashCode());
        assertNotEquals(new a_2(1, 2, 3), new a_2(1, 2, 4));
        assertEquals("1.2.3", new a_2(1, 2, 3).toString());
        assertThrows(IllegalArgumentException.class, () -> new a_2(256, 0, 0));
        assertThrows(IllegalArgumentException.class, () -> new a_2(0, -1, 0));
        assertThrows(IllegalArgumentException.class, () -> new a_2(0, 0, 256));
    }

    @Test
    public void pairEqualityWithNulls() {
        assertEquals(new c_2<>(null, "b"), new c_2<>(null, "b"));
        assertEquals(new c_2<>("a", null), new c_2<>("a", null));
        assertEquals(new c_2<>(null, null).hashCode(), new c_2<>(null, null).hashCode());
        assertEquals(new c_2<>("a", null).hashCode(), new c_2<>("a", null).hashCode());
        assertNotEquals(new c_2<>(null, "b"), new c_2<>("a", "b"));
        assertNotEquals(new c_2<>("a", "b"), new c_2<>("a", null));
        assertNotEquals(new c_2<>("a", "b"), new c_2<>("a", "c"));
        assertNotEquals(new c_2<>("a", "b"), new c_2<>("x", "b"));
    }
}
