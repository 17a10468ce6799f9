package com.welnotix.net.dispatch;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Task queue backed by a dedicated handler thread. Calls made on that thread run directly and are counted
 * as nested; results are posted to the caller's looper when it has one.
 *
 * @param <E> pair type whose strings are passed to result callbacks
 */
public class TaskQueue<E extends StringPair> {

    private static final org.slf4j.Logger LOG = org.slf4j.LoggerFactory.getLogger(TaskQueue.class);
    /**
     * Numbers the worker threads so that each queue gets a distinct thread name.
     */
    private static final AtomicInteger threadCounter = new AtomicInteger(1);

    /**
     * Once this is set, runAndWait refuses new tasks and returns false.
     */
    public volatile boolean shutdown;

    public final HandlerThread workerThread;
    private final Handler handler;

    /**
     * Last task taken by the handler. deliverResult reads it on the worker thread, where it is the
     * task being run, to find the caller's looper.
     */
    private PendingTask current;
    /**
     * Counts nested runAndWait calls made on the worker thread.
     */
    private int reentrantDepth;

    final E success;

    final E error;

    final E canceled;

    public TaskQueue(E success, E error, E canceled) {
        this.success = success;
        this.error = error;
        this.canceled = canceled;
        this.workerThread = new HandlerThread("Thread-queue-" + threadCounter.getAndIncrement(), Thread.NORM_PRIORITY);
        workerThread.start();

        this.shutdown = false;
        this.handler = new MessageHandler(workerThread.getLooper());
    }

    public final <V> void deliverResult(final ResultCallback<V> callback, final E pair, final V value) {

        // Inside a nested run, ordinary callbacks are invoked at once on the current thread. An
        // ImmediateCallback instead resets the depth to zero and goes through normal delivery.
        if (reentrantDepth > 0) {
            if (callback instanceof ImmediateCallback) {
                reentrantDepth = 0; // immediate callbacks reset the nesting depth
            } else {
                if (callback != null) callback.deliver(pair.getFirst(), pair.getSecond(), value);
                return;
            }
        }

        if (callback != null) {
            // A caller without a looper runs its task on its own thread and gets the result directly
            // there. Otherwise the result is posted to the caller's looper.
            if (!isOnQueueThread() || current.runsOnCaller()) {
                callback.deliver(pair.getFirst(), pair.getSecond(), value);
            } else {
                current.handler.post(new Runnable() {
                    @Override
                    public final void run() {
                        callback.deliver(pair.getFirst(), pair.getSecond(), value);
                    }
                });
            }
        }
    }

    public final boolean isOnQueueThread() {
        return Thread.currentThread() == workerThread;
    }

    /**
     * Runs the task on the queue thread. A caller without a looper waits for the queue and then runs
     * the task itself.
     */
    public final boolean runAndWait(final Runnable runnable) {
        if (shutdown) return false;

        if (isOnQueueThread()) {
            reentrantDepth++;
            runnable.run();

            // The guard is needed because an ImmediateCallback delivered inside the task may
            // already have reset the depth to zero.
            if (reentrantDepth > 0) {
                reentrantDepth--;
            }
            return true;
        }

        // Looper.myLooper() is null on threads without a looper. Such a task gets a latch instead
        // of a handler.
        PendingTask pendingTask = new PendingTask(runnable, Looper.myLooper());
        Message msg = handler.obtainMessage(0, pendingTask);

        // Returns false when the worker looper no longer accepts messages.
        if (!handler.sendMessage(msg)) return false;

        // A caller without a looper blocks until the worker reaches this message, then runs the
        // task itself. This keeps the task ordered behind work queued earlier.
        if (pendingTask.runsOnCaller()) {
            try {
                if (pendingTask.latch != null) pendingTask.latch.await();
            } catch (InterruptedException ex) {
                // Restores the interrupt flag. The task is not run.
                Thread.currentThread().interrupt();
                return false;
            }

            // run the task on the _calling_ thread.
            pendingTask.task.run();
        }
        return true;
    }

    //
    // inner classes
    //

    final class MessageHandler extends Handler {

        private MessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public final void handleMessage(Message msg) {
            // Written on the worker thread for each message.
            current = (PendingTask) msg.obj;

            if (current.runsOnCaller()) {
                // just unblock the caller and quick finish this task;
                if (current.latch != null) current.latch.countDown();
            } else {
                try {
                    // Exceptions are logged and swallowed so the worker thread keeps processing
                    // messages. Errors are not caught.
                    current.task.run(); // run in queue thread
                } catch (Exception ex) {
                    LOG.error("task execution error: ", ex);
                }
            }
        }
    }

    static final class PendingTask {

        Runnable task;
        Handler handler;
        CountDownLatch latch;

        /**
         * Exactly one of handler and latch is set, depending on whether the caller had a looper.
         */
        PendingTask(Runnable task, Looper looper) {
            this.task = task;
            if (looper != null) {
                this.handler = new Handler(looper);
            } else {
                this.latch = new CountDownLatch(1);
            }
        }

        /**
         * True when the caller has no looper, so the task runs on the caller's own thread.
         */
        final boolean runsOnCaller() {
            return handler == null;
        }
    }
}
