/*
 * Base for SDK requests: subclasses implement execute and callers run it through start.
 * notifyResult sends results to the shared task queue, which hands them back to this object as a
 * MapResultHandler, so apply can localize the message and pass it to callback. AuthSdk's
 * constructors set the queue and TwidClient.
 */
package com.welnotix.auth.base;

import android.content.Context;

import com.welnotix.auth.api.AuthResult;
import com.welnotix.auth.api.ResultCallback;
import com.welnotix.auth.support.ResultCode;
import com.welnotix.sdk.settings.ConfigStore;
import com.welnotix.net.dispatch.TaskQueue;
import com.welnotix.twid.client.TwidClient;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BaseRequest<T> implements MapResultHandler {

    /**
     * The default callback drops every result; callers replace it to receive one.
     */
    public ResultCallback<AuthResult<Map<String, Object>>, Void> callback = (result) -> ignoreResult(result);

    protected static TaskQueue<ResultCode> taskQueue;

    protected Context context = null;

    static TwidClient sdkInstance;

    public static void setTaskQueue(TaskQueue<ResultCode> taskQueue){
        BaseRequest.taskQueue = taskQueue;
    }

    public static void setSdkInstance(TwidClient instance){
        BaseRequest.sdkInstance = instance;
    }

    public T withContext(Context context) {
        this.context = context;
        return (T)this;
    }

    public final void notifyResult(ResultCode resultCode, Map<String, Object> paramMap) {
        // Cleared before delivery so that a callback can start the next request.
        running.set(false);
        taskQueue.deliverResult(this, resultCode, paramMap);
    }

    private static Void ignoreResult(AuthResult result) {
        return null;
    }

    @Override
    public Void apply(AuthResult<Map<String, Object>> result) {
        // The message is replaced in place when ConfigStore has a localized entry for the result
        // code, so the callback receives the localized text.
        // 有多國語系設定時以設定的訊息取代
        if (ConfigStore.hasKey(result.key))
            result.value = ConfigStore.getString(result.key);
        return callback.apply(result);
    }

    /**
     * Static, so it is shared by every request: while one is running, start on any other returns
     * without executing.
     */
    private static AtomicBoolean running = new AtomicBoolean(false);

    public abstract void execute();

    public final void start() {
        if (!running.getAndSet(true)) {
            execute();
            return;
        }
    }
}
