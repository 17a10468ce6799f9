/*
 * Part of the stand-in for the native library vakten_jni-1.41.0: an operation created natively and
 * run against the stand-in server.
 */
package stubs.vakten;

import java.util.List;
import java.util.function.Function;

final class NativeOperation {
    /** Not yet run. */
    static final int NOT_RUN = 0;

    final String device;
    private final Function<NativeOperation, Integer> work;
    int result = NOT_RUN;
    List<VaktenServer.TaskData> tasks;

    NativeOperation(long context, Function<NativeOperation, Integer> work) {
        this.device = Handles.get(context);
        this.work = work;
    }

    void run() {
        result = work.apply(this);
    }
}
