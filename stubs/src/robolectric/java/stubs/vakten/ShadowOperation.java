/*
 * Stand-in for the native side of Operation (library vakten_jni-1.41.0), as a Robolectric shadow.
 */
package stubs.vakten;

import com.drareza.vakten.lib.Operation;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Operation.class)
public class ShadowOperation {

    @Implementation
    protected static void execute(long operation) {
        ((NativeOperation) Handles.get(operation)).run();
    }

    @Implementation
    protected static int getResultCode(long operation) {
        return ((NativeOperation) Handles.get(operation)).result;
    }

    @Implementation
    protected static void destroy(long operation) {
        Handles.remove(operation);
    }
}
