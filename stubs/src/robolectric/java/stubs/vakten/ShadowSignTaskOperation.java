/*
 * Stand-in for the native side of SignTaskOperation (library vakten_jni-1.41.0).
 */
package stubs.vakten;

import com.drareza.vakten.lib.SignTaskOperation;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(SignTaskOperation.class)
public class ShadowSignTaskOperation {

    @Implementation
    protected static long create(long context, String user, String host, String id) {
        return Handles.add(new NativeOperation(context, op -> VaktenServer.complete(op.device, user, host, id)));
    }
}
