/*
 * Exercises the RNVakten native module through AppHost.call, which invokes a method by module name
 * and returns how it settled as text such as resolve(...), reject(...) or callback(...). Before
 * each test the VaktenServer is reset, the shared TaskListSingleton list is emptied, and the "dev"
 * user gets code 123456 and two pending sign tasks, T1 and T2. Call order matters: associate with
 * the issued code comes first, and getTasks must download tasks before signTask or cancelTask
 * accept them.
 */
package com.reactlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.callaro.start.AppHost;
import com.facebook.react.bridge.Promise;
import com.reactlibrary.data.remote.TaskListSingleton;
import com.reactlibrary.util.Util;

import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.vakten.VaktenServer;

/**
 * The RNVakten module as the bridge calls it, through the packages that register it.
 */
@RunWith(RobolectricTestRunner.class)
public class RNVaktenModuleTest {
    /**
     * Site the two tasks are filed under; getTasks returns it as Site, and the expected LogoURI is
     * built on it.
     */
    private static final String HOST = "bank.example";

    private AppHost host;
    private String user;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        VaktenServer.reset();
        // The task list is a process-wide singleton, so without clearing it, tasks downloaded in
        // one test would let signTask succeed in the next before any getTasks.
        TaskListSingleton.getInstance().getTaskList().clear();
        // Server data is keyed by this value, and getTasks echoes it back as the User field.
        user = Util.getAPI("dev");
        VaktenServer.issueCode(user, "123456");
        // Only the last argument differs in kind between the two tasks: getTasks reports T1 (0)
        // with SignType Sign and T2 (1) with SignPki.
        VaktenServer.addTask(user, HOST, "T1", "sign", "Log in", "Log in to the bank", 0);
        VaktenServer.addTask(user, HOST, "T2", "sign", "Payment", "Pay 100 SEK", 1);
    }

    private String call(String method, String... args) throws Exception {
        return host.call("RNVakten", method, args);
    }

    @Test
    public void bothPackagesRegisterTheModuleAndNoViews() {
        assertEquals("RNVakten", new CallaRoPackage().createNativeModules(null).get(0).getName());
        assertEquals("RNVakten", new com.callaro.CallaRoAppPackage().createNativeModules(null).get(0).getName());
        assertTrue(new CallaRoPackage().createViewManagers(null).isEmpty());
    }

    @Test
    public void isRootedAnswersTheDeviceState() throws Exception {
        assertEquals("callback(false)", call("isRooted", "dev"));
    }

    @Test
    public void sendTokenToServerRegistersThePushToken() throws Exception {
        assertEquals("done", call("sendTokenToServer", "dev", "push-1"));
        assertTrue(VaktenServer.hasPushToken("push-1"));
    }

    @Test
    public void associateAcceptsAnIssuedCodeOnce() throws Exception {
        // A wrong code, a reused code and an unknown environment name are all rejected; only the
        // first use of the issued code succeeds.
        assertEquals("reject(\"ERROR\")", call("associate", "dev", "000000"));
        assertEquals("resolve(\"SUCCESS\")", call("associate", "dev", "123456"));
        assertEquals("reject(\"ERROR\")", call("associate", "dev", "123456"));
        assertEquals("reject(\"ERROR\")", call("associate", "nowhere", "123456"));
    }

    @Test
    public void getTasksGivesOneJsonStringPerTask() throws Exception {
        assertEquals("reject(\"ERROR\")", call("getTasks", "dev"));
        call("associate", "dev", "123456");

        String outcome = call("getTasks", "dev");
        assertTrue(outcome, outcome.startsWith("resolve(["));
        // Cuts out the first task from after "resolve([" up to its closing brace before the ", {"
        // separator, e.g. resolve([{..T1..}, {..T2..}]) gives {..T1..}.
        JSONObject first = new JSONObject(outcome.substring("resolve([".length(), outcome.indexOf("}, {") + 1));
        assertEquals("T1", first.getString("TaskID"));
        assertEquals("Log in", first.getString("Title"));
        assertEquals("Log in to the bank", first.getString("Message"));
        assertEquals("Sign", first.getString("SignType"));
        assertEquals(HOST, first.getString("Site"));
        assertEquals(user, first.getString("User"));
        assertEquals("sign", first.getString("Type"));
        assertEquals("https://bank.example/logo.png", first.getString("LogoURI"));
        assertTrue(first.has("Timestamp"));
        assertTrue(outcome.contains("\"SignType\":\"SignPki\""));
        // The download fills the shared list with both tasks and clears the downloading flag once
        // done.
        assertEquals(2, TaskListSingleton.getInstance().getTaskList().size());
        assertFalse(TaskListSingleton.getInstance().isDownloading());

        assertEquals("reject(\"ERROR\")", call("getTasks", "nowhere"));
    }

    @Test
    public void authenticateSignsThePendingTaskWithThatId() throws Exception {
        call("associate", "dev", "123456");
        // Only a pending id signs, and only once; after signing, T1 is gone from the next
        // download.
        assertEquals("reject(\"ERROR\")", call("authenticate", "dev", "T9"));
        assertEquals("resolve(\"SUCCESS\")", call("authenticate", "dev", "T1"));
        assertEquals("reject(\"ERROR\")", call("authenticate", "dev", "T1"));
        assertFalse(call("getTasks", "dev").contains("\"T1\""));
    }

    @Test
    public void overlappingCallsSettleTheirOwnPromises() throws Exception {
        call("associate", "dev", "123456");
        RNVaktenModule module = (RNVaktenModule) host.module("RNVakten");
        AtomicReference<String> authenticated = new AtomicReference<>();
        AtomicReference<String> downloaded = new AtomicReference<>();
        // Both calls start without waiting, each with its own promise; await gets a supplier that
        // is non-null only once both outcomes are set, and each outcome must match its own call.
        module.authenticate("dev", "T1", settle(authenticated));
        module.getTasks("dev", settle(downloaded));
        AppHost.await(() -> authenticated.get() != null && downloaded.get() != null ? "" : null);
        assertEquals("SUCCESS", authenticated.get());
        assertTrue(downloaded.get(), downloaded.get().contains("\"T2\""));
    }

    /**
     * Records a resolved value as String.valueOf(value), or a rejection code, in the given
     * reference.
     */
    private static Promise settle(AtomicReference<String> outcome) {
        return new Promise() {
            @Override
            public void resolve(Object value) {
                outcome.set(String.valueOf(value));
            }

            @Override
            public void reject(String code) {
                outcome.set(code);
            }
        };
    }

    @Test
    public void signAndCancelCompleteDownloadedTasksOnly() throws Exception {
        call("associate", "dev", "123456");
        // T1 exists on the server but has not been downloaded yet, so signing rejects.
        assertEquals("reject(\"ERROR\")", call("signTask", "dev", "T1"));
        call("getTasks", "dev");

        assertEquals("resolve(1)", call("signTask", "dev", "T1"));
        assertEquals("resolve(1)", call("cancelTask", "dev", "T2"));
        // Cancelling T2 a second time still resolves, but with 4 rather than 1; once a fresh
        // download leaves the list empty, the same cancel rejects.
        assertEquals("resolve(4)", call("cancelTask", "dev", "T2"));
        assertEquals("resolve([])", call("getTasks", "dev"));
        assertEquals("reject(\"ERROR\")", call("cancelTask", "dev", "T2"));
    }
}
