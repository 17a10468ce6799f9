/*
 * Part of the stand-in for the native library vakten_jni-1.41.0: the objects it keeps behind the
 * handles that the Java classes hold.
 */
package stubs.vakten;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

final class Handles {
    private static final AtomicLong next = new AtomicLong(1);
    private static final Map<Long, Object> objects = new ConcurrentHashMap<>();

    private Handles() {
    }

    static long add(Object object) {
        long handle = next.getAndIncrement();
        objects.put(handle, object);
        return handle;
    }

    @SuppressWarnings("unchecked")
    static <T> T get(long handle) {
        return (T) objects.get(handle);
    }

    static void remove(long handle) {
        objects.remove(handle);
    }
}
