package com.reactlibrary.vakten;

import android.content.Context;

import com.drareza.vakten.lib.AssociateOperation;
import com.drareza.vakten.lib.CancelTaskOperation;
import com.drareza.vakten.lib.GetTasksOperation;
import com.drareza.vakten.lib.Operation;
import com.drareza.vakten.lib.SignTaskOperation;
import com.drareza.vakten.lib.Task;
import com.drareza.vakten.lib.VaktenContext;
import com.reactlibrary.data.remote.GetTasksResult;
import com.reactlibrary.data.remote.TaskListSingleton;

/**
 * Runs the Vakten library's operations for one environment. In every operation the user is the
 * environment's API address and the host, where the operation takes one, is the ICP id; a result
 * of 1 is success.
 */
public final class VaktenWrapper {
    /** Result given when the task to authenticate is not among the pending ones. */
    private static final int TASK_NOT_FOUND = 404;

    private static VaktenWrapper instance;

    private final Context context;
    private final String environment;

    private VaktenWrapper(Context context, String environment) {
        this.context = context;
        this.environment = environment;
    }

    public static synchronized VaktenWrapper getInstance(Context context, String environment) {
        if (instance == null || !instance.environment.equals(environment)) {
            instance = new VaktenWrapper(context, environment);
        }
        return instance;
    }

    public boolean isRooted() {
        return VaktenContext.getInstance(context).checkJailbroken();
    }

    public void registerToken(String token) {
        VaktenContext.getInstance(context).setPushToken(token);
    }

    public static int associate(Context context, String environment, String api, String code) {
        return run(new AssociateOperation(VaktenContext.getInstance(context), api, code));
    }

    public static GetTasksResult getTasks(Context context, String environment, String api, String icpId) {
        GetTasksOperation operation = new GetTasksOperation(VaktenContext.getInstance(context), api, icpId);
        int result = run(operation);
        return new GetTasksResult(result, result == 1 ? operation.listTasks() : null);
    }

    /**
     * Fetches the pending tasks at the host and signs the one with the given id.
     */
    public static int authenticate(Context context, String environment, String api, String icpId, String id) {
        GetTasksResult getTasksResult = getTasks(context, environment, api, icpId);
        if (getTasksResult.getStatus() != 1) {
            return getTasksResult.getStatus();
        }
        for (Task task : getTasksResult.getTasks()) {
            if (task.taskId().equals(id)) {
                return signTask(context, environment, api, icpId, task);
            }
        }
        return TASK_NOT_FOUND;
    }

    public static int signTask(Context context, String environment, String api, String icpId, Task task) {
        return run(new SignTaskOperation(VaktenContext.getInstance(context), api, icpId, task));
    }

    public static int cancelTask(Context context, String environment, String api, String icpId, Task task) {
        return run(new CancelTaskOperation(VaktenContext.getInstance(context), api, icpId, task));
    }

    /**
     * A task of the last download, or null when none has that id.
     */
    public static Task getTaskById(String id) {
        for (Task task : TaskListSingleton.getInstance().getTaskList()) {
            if (task.taskId().equals(id)) {
                return task;
            }
        }
        return null;
    }

    private static int run(Operation operation) {
        operation.run();
        return operation.executionResult();
    }
}
