package com.reactlibrary.data.model;

import com.drareza.vakten.lib.Task;

/**
 * A downloaded task with the environment and ICP id that signing or cancelling it needs.
 */
public class TaskResponse {
    private final String environment;
    private final String icpId;
    private final Task task;

    public TaskResponse(String environment, String icpId, Task task) {
        this.environment = environment;
        this.icpId = icpId;
        this.task = task;
    }

    public String getEnvironment() {
        return environment;
    }

    public String getIcpId() {
        return icpId;
    }

    public Task getTask() {
        return task;
    }
}
