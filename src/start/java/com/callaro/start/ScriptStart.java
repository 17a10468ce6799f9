package com.callaro.start;

import android.content.Context;
import android.net.ConnectivityManager;

import com.reactlibrary.util.Util;
import com.sdk.di.SdkFacade;
import com.welnotix.auth.Sdk;
import com.welnotix.auth.UserInfo;
import com.welnotix.core.WebInitializer;
import com.welnotix.core.db.WebDatabase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.mid.MidServer;
import stubs.vakten.VaktenServer;

/**
 * The start: runs the script named by -Dscript, one call per line, and prints each outcome as the
 * JavaScript side or the SDK's caller sees it. Lines (words in quotes may hold spaces; setParam takes
 * a word in quotes as text, and an unquoted number or true/false as that type):
 * <pre>
 *   bridge METHOD ARG...                      a call of the RNVakten module
 *   server code ENV CODE                      the Vakten server issues an association code
 *   server task ENV ID TITLE MESSAGE SIGNTYPE the Vakten server holds a task at the ICP host
 *   server operator MNO TYPE                  the MID server knows an operator (AAA protocol type)
 *   server subscriber MNO MSISDN ROCID BIRTHDAY
 *   server debug 0|1                          the MID profile's debug mode
 *   server reports                            the failure reports the MID server got
 *   device sim MNO [SUBSCRIPTION...] | device network mobile|wifi | device permission phone on|off
 *   device rooted
 *   sdk start | sdk restart | sdk version | sdk setParam NAME VALUE | sdk web
 *   sdk authorize LOANNO ROCID CLAUSEVER PHONE
 *   sdk kyc LOANNO ROCID CLAUSEVER BIRTHDAY MSISDN
 * </pre>
 */
@RunWith(RobolectricTestRunner.class)
public class ScriptStart {
    private static final String ICP_HOST = "bank.example";
    private static final Pattern WORD = Pattern.compile("\"([^\"]*)\"|(\\S+)");

    private AppHost host;
    private MidServer mid;

    @Test
    public void run() throws Exception {
        String script = System.getProperty("script");
        if (script == null) {
            throw new IllegalArgumentException("name the script with -Dscript=PATH");
        }
        host = new AppHost();
        VaktenServer.reset();
        mid = MidServer.start(host.app);
        for (String line : Files.readAllLines(Paths.get(script), StandardCharsets.UTF_8)) {
            List<String> words = new ArrayList<>();
            Matcher m = WORD.matcher(line.trim());
            while (m.find()) {
                words.add(m.group());
            }
            if (words.isEmpty() || words.get(0).startsWith("#")) {
                continue;
            }
            System.out.println("> " + line.trim());
            String outcome;
            try {
                outcome = run(words.get(0), words.get(1), words.subList(2, words.size()).toArray(new String[0]));
            } catch (Exception e) {
                outcome = "failed: " + e;
            }
            System.out.println("  " + outcome);
        }
    }

    @After
    public void stop() {
        if (mid != null) {
            mid.stop();
        }
    }

    private String run(String kind, String action, String[] words) throws Exception {
        String[] args = Arrays.stream(words).map(ScriptStart::text).toArray(String[]::new);
        switch (kind + " " + action) {
            case "server code":
                VaktenServer.issueCode(Util.getAPI(args[0]), args[1]);
                return "ok";
            case "server task":
                VaktenServer.addTask(Util.getAPI(args[0]), ICP_HOST, args[1], "sign", args[2], args[3], Integer.parseInt(args[4]));
                return "ok";
            case "server operator":
                mid.addOperator(args[0], Integer.parseInt(args[1]));
                return "ok";
            case "server subscriber":
                mid.addSubscriber(args[0], args[1], args[2], args[3]);
                return "ok";
            case "server debug":
                mid.setDebugMode(Integer.parseInt(args[0]));
                return "ok";
            case "server reports":
                return mid.reports().size() + " report(s): " + mid.reports();
            case "device sim":
                host.sim(args[0], Arrays.copyOfRange(args, 1, args.length));
                return "ok";
            case "device network":
                host.network("wifi".equals(args[0]) ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE);
                return "ok";
            case "device permission":
                host.phonePermission("on".equals(args[1]));
                return "ok";
            case "device rooted":
                host.rooted();
                return "ok";
            case "sdk start":
                new Sdk(host.activity());
                return "started; device key V2 feature " + keyFingerprint();
            case "sdk restart":
                host.restartSdk();
                new Sdk(host.activity());
                return "restarted; device key V2 feature " + keyFingerprint();
            case "sdk version":
                return Sdk.getVersion();
            case "sdk setParam":
                return "code " + new Sdk().setParam(args[0], value(words[1]));
            case "sdk web":
                return web();
            case "sdk authorize":
                return host.authorize(args[0], args[1], args[2], args[3]);
            case "sdk kyc":
                return host.kycMatch(args[0], args[1], args[2], new UserInfo(args[3], args[2], args[4], args[1]));
            default:
                if ("bridge".equals(kind)) {
                    return host.call("RNVakten", action, args);
                }
                throw new IllegalArgumentException("unknown line");
        }
    }

    /** A word without its quotes. */
    private static String text(String word) {
        return word.matches("\".*\"") ? word.substring(1, word.length() - 1) : word;
    }

    /** A word in quotes as text; else a number, true or false, or the text itself. */
    private static Object value(String text) {
        if (text.matches("\".*\"")) {
            return text(text);
        }
        if (text.matches("-?\\d+")) {
            return Integer.valueOf(text);
        }
        if (text.equals("true") || text.equals("false")) {
            return Boolean.valueOf(text);
        }
        return text;
    }

    /** A short digest of the stored, encrypted V2 device feature: the same after a restart means reused. */
    private String keyFingerprint() throws Exception {
        String stored = host.app.getSharedPreferences("com.welnotix.twid.crypto.TwidKeyProviderImpl", Context.MODE_PRIVATE)
                .getString("deviceFeatureV2", "");
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(stored.getBytes(StandardCharsets.UTF_8));
        return String.format("%02x%02x%02x%02x", digest[0], digest[1], digest[2], digest[3]);
    }

    private String web() {
        WebDatabase db = SdkFacade.getComponent().getService();
        Object vendorCode = ReflectionHelpers.getField(SdkFacade.getComponent().getAppConfig(), "vendorCode");
        Object client = WebInitializer.getSdkComponent();
        StringBuilder deps = new StringBuilder();
        for (String field : new String[]{"clientHandle", "dialogHandler", "signer", "sessionHandler", "passwordCache",
                "certDetailSource", "appConfig"}) {
            Object dep = ReflectionHelpers.getField(client, field);
            deps.append(deps.length() > 0 ? ", " : "").append(field).append('=')
                    .append(dep == null ? "null" : dep.getClass().getName().replaceAll(".*\\.", ""));
        }
        return "webs " + db.load() + "; vendor code " + vendorCode + "; client " + client.getClass().getSimpleName()
                + "{" + deps + "}";
    }
}
