/*
 * Tests where TaskQueue runs a task and where its results arrive, depending on the calling thread.
 * A caller with a Looper, such as Robolectric's main test thread, has its task run on the worker
 * thread, and plain results are posted back to that looper. A caller without a Looper runs the
 * task itself and gets plain results on its own thread. A nested call from the worker delivers
 * plain callbacks at once on the worker, while immediate callbacks go to the main looper. Setting
 * shutdown makes runAndWait refuse tasks.
 */
package com.welnotix.net.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.welnotix.twid.client.WebClientError;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaskQueueTest {

    /**
     * The queue is given the OK, ERROR and OPERATION_CANCELED codes. The logs below show these
     * codes as 0, 5001 and 5070.
     */
    private final TaskQueue<WebClientError> queue =
            new TaskQueue<>(WebClientError.OK, WebClientError.ERROR, WebClientError.OPERATION_CANCELED);
    /**
     * A thread-safe list, because callbacks append to it from the worker, from the plain caller
     * thread and from the main looper.
     */
    private final List<String> log = new CopyOnWriteArrayList<>();

    @After
    public void quit() {
        // Stops the worker after each test so that no thread of an old queue is left running.
        queue.workerThread.quitSafely();
    }

    private ResultCallback<String> plain(String tag) {
        // Each entry is tag:code:value:thread name, so an assertion checks both the code number
        // and the thread that ran the callback.
        return (code, desc, v) -> log.add(tag + ":" + code + ":" + v + ":" + Thread.currentThread().getName());
    }

    private static void await(CountDownLatch latch) throws InterruptedException {
        assertTrue("timed out", latch.await(10, TimeUnit.SECONDS));
    }

    @Test
    public void looperCallerRunsOnWorkerAndGetsResultPosted() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<Thread> ran = new AtomicReference<>();
        // The test thread has a Looper, so the task runs on the worker. Its plain callback is
        // delivered only when the main looper runs.
        assertTrue(queue.runAndWait(() -> {
            ran.set(Thread.currentThread());
            queue.deliverResult(plain("p"), WebClientError.ERROR, "v");
            done.countDown();
        }));
        await(done);
        assertSame(queue.workerThread, ran.get());
        // Nothing is logged yet, because the result was posted to the caller's looper and was not
        // called on the worker.
        assertTrue(log.isEmpty());
        // Running the main looper's pending messages delivers the callback on the test thread,
        // with ERROR logged as 5001.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("p:5001:v:" + Thread.currentThread().getName()), log);
    }

    @Test
    public void plainThreadCallerRunsTaskItselfAndGetsResultDirectly() throws Exception {
        AtomicReference<Thread> ran = new AtomicReference<>();
        AtomicBoolean returned = new AtomicBoolean();
        CountDownLatch started = new CountDownLatch(1);
        CountDownLatch next = new CountDownLatch(1);
        // A new Thread has no Looper, so runAndWait runs the task on that thread, as the checks on
        // Looper.myLooper and ran confirm.
        Thread caller = new Thread(() -> returned.set(queue.runAndWait(() -> {
            assertNull(Looper.myLooper());
            ran.set(Thread.currentThread());
            started.countDown();
            try {
                await(next);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            queue.deliverResult(plain("p"), WebClientError.OK, "v");
        })), "plain-caller");
        caller.start();
        // The plain caller is blocked inside its task before the worker is asked to release it, so
        // both tasks are in progress at the same time.
        await(started);
        // the worker takes a looper caller's task while the plain caller still runs its own
        queue.runAndWait(next::countDown);
        caller.join(10_000);
        assertFalse(caller.isAlive());
        assertTrue(returned.get());
        assertSame(caller, ran.get());
        // The result came straight back on the plain caller's own thread, with OK logged as 0.
        assertEquals(List.of("p:0:v:plain-caller"), log);
    }

    @Test
    public void nestedRunDeliversPlainAtOnceAndPostsImmediate() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        ImmediateCallback<String> immediate = (code, desc, v) -> log.add("i:" + code + ":" + v);
        // The outer task runs on the worker. The inner runAndWait is called from the worker itself
        // and must return true.
        queue.runAndWait(() -> {
            assertTrue(queue.runAndWait(() -> {
                queue.deliverResult(plain("p"), WebClientError.OK, "a");
                queue.deliverResult(immediate, WebClientError.OPERATION_CANCELED, "b");
            }));
            done.countDown();
        });
        await(done);
        // Only the plain callback has run, at once and on the worker. The immediate callback is
        // still waiting on the main looper.
        assertEquals(List.of("p:0:a:" + queue.workerThread.getName()), log);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("p:0:a:" + queue.workerThread.getName(), "i:5070:b"), log);
    }

    @Test
    public void shutdownRefusesTasks() throws Exception {
        // The test sets shutdown directly. While it is set, runAndWait returns false and the task
        // does not run.
        queue.shutdown = true;
        AtomicBoolean ran = new AtomicBoolean();
        assertFalse(queue.runAndWait(() -> ran.set(true)));
        // A later task on the worker proves nothing was queued before it.
        queue.shutdown = false;
        CountDownLatch barrier = new CountDownLatch(1);
        queue.runAndWait(barrier::countDown);
        await(barrier);
        assertFalse(ran.get());
    }
}
