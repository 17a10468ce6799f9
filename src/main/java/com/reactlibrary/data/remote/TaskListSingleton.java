package com.reactlibrary.data.remote;

import com.drareza.vakten.lib.Task;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The tasks of the last download, shared by the module and the wrapper, and whether a download runs.
 */
public final class TaskListSingleton {
    private static final TaskListSingleton instance = new TaskListSingleton();

    private final List<Task> taskList = new CopyOnWriteArrayList<>();
    private volatile boolean downloading;

    private TaskListSingleton() {
    }

    public static TaskListSingleton getInstance() {
        return instance;
    }

    public List<Task> getTaskList() {
        return taskList;
    }

    public boolean isDownloading() {
        return downloading;
    }

    public void setDownloading(boolean downloading) {
        this.downloading = downloading;
    }
}
