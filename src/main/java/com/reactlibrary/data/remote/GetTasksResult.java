package com.reactlibrary.data.remote;

import com.drareza.vakten.lib.Task;

/**
 * Result code of a task download (1 is success) and the tasks it brought.
 */
public class GetTasksResult {
    private final int status;
    private final Task[] tasks;

    public GetTasksResult(int status, Task[] tasks) {
        this.status = status;
        this.tasks = tasks;
    }

    public int getStatus() {
        return status;
    }

    public Task[] getTasks() {
        return tasks;
    }
}
