/*
 * Stand-in for the native side of GetTasksOperation (library vakten_jni-1.41.0): the tasks it
 * fetched become real Task objects whose handles lead to their data.
 */
package stubs.vakten;

import com.drareza.vakten.lib.GetTasksOperation;
import com.drareza.vakten.lib.Task;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

@Implements(GetTasksOperation.class)
public class ShadowGetTasksOperation {

    @Implementation
    protected static long create(long context, String user, String host) {
        return Handles.add(new NativeOperation(context, op -> {
            op.tasks = VaktenServer.tasks(op.device, user, host);
            return op.tasks == null ? VaktenServer.NOT_ASSOCIATED : VaktenServer.OK;
        }));
    }

    @Implementation
    protected static Task[] getTasks(long operation) {
        NativeOperation op = Handles.get(operation);
        if (op.tasks == null) {
            return new Task[0];
        }
        Task[] tasks = new Task[op.tasks.size()];
        for (int i = 0; i < tasks.length; i++) {
            tasks[i] = new Task();
            ReflectionHelpers.setField(tasks[i], "task", Handles.add(op.tasks.get(i)));
        }
        return tasks;
    }
}
