/*
 * Stand-in for the native side of AssociateOperation (library vakten_jni-1.41.0).
 */
package stubs.vakten;

import com.drareza.vakten.lib.AssociateOperation;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AssociateOperation.class)
public class ShadowAssociateOperation {

    @Implementation
    protected static long create(long context, String user, String host, String code) {
        return Handles.add(new NativeOperation(context, op -> VaktenServer.associate(op.device, user, code)));
    }
}
