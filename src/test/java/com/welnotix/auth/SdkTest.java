/*
 * Drives the mobile-ID SDK through AppHost against a MidServer started on the test application
 * before each test and stopped after it. The setup registers operator 46692 with type 5, adds one
 * subscriber with phone, ROC id and birth date, and puts that operator's SIM in the device, so
 * authorize succeeds unless a test changes the network, SIM, root state or server. AppHost methods
 * return the SDK callback as text, exec(code, message, map), and failures also leave reports on
 * the server that tests read through mid.reports().
 */
package com.welnotix.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.ConnectivityManager;

import com.callaro.start.AppHost;
import com.welnotix.auth.support.Logger;
import com.welnotix.sdk.settings.ConfigStore;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.atomic.AtomicReference;

import stubs.mid.MidServer;

/**
 * The mobile-ID SDK as an app calls it, against the MID server and operator stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkTest {
    private static final String PHONE = "0912345678";
    private static final String ROC_ID = "A123456789";
    /**
     * Prefix of a successful callback; the map that follows varies, so tests match only up to its
     * opening brace.
     */
    private static final String SUCCESS = "exec(S1000, \"Success\", {";

    private AppHost host;
    private MidServer mid;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        host.restartSdk();
        mid = MidServer.start(host.app);
        mid.addOperator("46692", 5);
        mid.addSubscriber("46692", PHONE, ROC_ID, "19900101");
        host.sim("46692");
    }

    @After
    public void tearDown() {
        mid.stop();
    }

    /**
     * Per the map checked below, the arguments are the loan number, ROC id, clause version and
     * phone number.
     */
    private String authorize() {
        return host.authorize("L001", ROC_ID, "v1", PHONE);
    }

    @Test
    public void startsTheCoreAndPassesSettings() {
        Sdk sdk = new Sdk(host.activity());
        assertEquals("S1.21", Sdk.getVersion());
        // setParam returns 0 when the value has the setting's type and 5005 when ErrLimit comes as
        // a string.
        assertEquals(0, sdk.setParam("ErrLimit", 3));
        assertEquals(5005, sdk.setParam("ErrLimit", "3"));

        // Only one of the two lines reaches the MID tag, so the no-argument constructor between
        // them changes whether Logger output goes to logcat.
        Logger.info("console on");
        new Sdk();
        Logger.info("console off");
        assertEquals(1, ShadowLog.getLogsForTag("MID").stream().filter(l -> l.msg.startsWith("console")).count());
    }

    @Test
    public void authorizeGetsATokenInEachOperatorProtocol() throws Exception {
        for (int type : new int[]{0, 1, 2, 4, 5}) {
            // Builds one operator code per type, e.g. type 4 gives 46694; type 2 gives 46692, the
            // code already set up with type 5.
            String mno = "4669" + type;
            mid.addOperator(mno, type);
            mid.addSubscriber(mno, PHONE, ROC_ID, "19900101");
            host.sim(mno);
            String outcome = authorize();
            assertTrue(type + ": " + outcome, outcome.startsWith(SUCCESS));
            assertTrue(outcome, outcome.contains("mno=" + mno) && outcome.contains("requestType=Authorize")
                    && outcome.contains("loanNo=L001") && outcome.contains("rocId=" + ROC_ID)
                    && outcome.contains("clauseVer=v1") && outcome.contains("msisdn=" + PHONE));
        }
        // Successful authorizations file no report.
        assertTrue(mid.reports().isEmpty());
    }

    @Test
    public void kycMatchChecksTheUserAndReportsAMismatch() throws Exception {
        String outcome = host.kycMatch("L001", ROC_ID, "v1", new UserInfo("19900101", "v1", PHONE, ROC_ID));
        assertTrue(outcome, outcome.startsWith(SUCCESS) && outcome.contains("requestType=KYCMatch"));

        // Only the birth date differs from the subscriber; the report's logs show the token step
        // passed before the mismatch.
        outcome = host.kycMatch("L001", ROC_ID, "v1", new UserInfo("19991231", "v1", PHONE, ROC_ID));
        assertEquals("exec(S4020, \"Data do not match\", null)", outcome);
        JSONObject report = mid.reports().get(0);
        assertEquals("S4020", report.getString("code"));
        assertTrue(report.getString("logs").contains("token received"));
        assertTrue(report.getString("device").contains("\"Mno\":\"46692\""));
    }

    @Test
    public void dualSimTriesEveryOperator() throws Exception {
        // Operator 46601 is never registered, so success here means the SDK went on to 46692.
        host.sim("46601", "46601", "46692");
        String outcome = authorize();
        assertTrue(outcome, outcome.startsWith(SUCCESS) && outcome.contains("mno=46692"));

        host.sim("46601", "46601", "46602");
        // The message lists each distinct operator once with its code, and the report keeps 46602
        // at index 1 of DualSimList.
        assertEquals("exec(S3005, \"No SIM operator gave a token: 46601=S2005, 46602=S2005, \", null)", authorize());
        JSONObject device = new JSONObject(mid.reports().get(0).getString("device"));
        assertEquals("46602", device.getJSONArray("DualSimList").getString(1));
    }

    @Test
    public void environmentFailuresReachTheCallbackAndTheServer() {
        host.network(ConnectivityManager.TYPE_WIFI);
        // Each environment failure is checked in turn, restoring mobile data first so the next
        // check is reached; all three are reported.
        assertEquals("exec(S2003, \"Turn off Wi-Fi and use mobile data\", null)", authorize());
        host.network(ConnectivityManager.TYPE_MOBILE);

        host.sim("46601");
        assertEquals("exec(S2005, \"The SIM operator is not supported\", null)", authorize());

        host.rooted();
        assertEquals("exec(S2002, \"The device is rooted\", null)", authorize());
        assertEquals(3, mid.reports().size());
    }

    @Test
    public void serverFailuresReachTheCallback() {
        mid.setDebugMode(1);
        assertEquals("exec(S9002, \"Debug mode is on\", null)", authorize());

        mid.stop();
        assertEquals("exec(S4001, \"Cannot reach the MID server\", null)", authorize());

        // A profile without a type fails with S3001, and the appKey it carries must not appear in
        // the SDK log.
        String noType = "{\"name\":\"op\",\"url\":\"u\",\"param\":{\"appKey\":\"key-in-profile\"}}";
        assertEquals("S3001", new ConnectSetup().parseProfile(noType).code());
        assertFalse(Logger.getLogs().contains("key-in-profile"));
    }

    @Test
    public void aSecondStartWhileOneRunsIsIgnored() {
        AtomicReference<String> second = new AtomicReference<>();
        String first = host.exec(callback -> {
            Sdk sdk = new Sdk(host.activity());
            sdk.startAuthorize(host.activity(), "L001", ROC_ID, "v1", PHONE, callback);
            // The second start is made while the first is still running; its callback must never
            // fire.
            sdk.startAuthorize(host.activity(), "L002", ROC_ID, "v1", PHONE,
                    (code, message, hex, map) -> second.set(code));
        });
        assertTrue(first, first.contains("loanNo=L001"));
        // a later request runs behind anything the second start could have queued
        assertTrue(authorize().startsWith(SUCCESS));
        assertNull(second.get());
    }

    @Test
    public void messagesFromTheMessageTableReplaceTheSdks() {
        Sdk sdk = new Sdk(host.activity());
        assertEquals(0, sdk.setParam("MsgTable", "{\"en\":{\"2003\":\"Use mobile data\"}}"));
        assertEquals(0, sdk.setParam("Lang", "en"));
        host.network(ConnectivityManager.TYPE_WIFI);
        try {
            assertEquals("exec(S2003, \"Use mobile data\", null)", authorize());
        } finally {
            // Settings are static, so the message table and language are cleared even if the
            // assertion fails.
            ConfigStore.setSettings(new JSONObject());
        }
    }
}
