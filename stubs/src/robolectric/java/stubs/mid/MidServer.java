/*
 * Stand-in for the MID server and the phone operators' AAA endpoints: a small HTTP server on
 * loopback, at the port of the app's mid_server_url, whose host the test JVM's hosts file
 * (stubs/hosts) maps to this machine. It serves the session profile to the app whose credentials it
 * knows, issues operator tokens in each protocol's answer form (0 form pairs, 1 XML, 2 header, 3 XML
 * attributes, 4 CSV, 5 JSON with an encrypted contract id), checks each request against the tokens it
 * issued and the subscribers it holds, and records the failure reports it is sent. A run or test
 * seeds operators and subscribers.
 */
package stubs.mid;

import android.content.Context;
import android.util.Base64;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.welnotix.twid.res.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class MidServer {
    private final HttpServer server;
    private final String base;
    private final String appId;
    private final String appKey;
    private final String appSecret;
    private final KeyPair contractKeys;

    private final Map<String, Integer> operators = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, JSONObject> subscribers = new HashMap<>();
    private final List<JSONObject> reports = new ArrayList<>();
    private int debugMode;

    /**
     * Starts the server where the app's resources say the MID server is, knowing the app's
     * credentials from the same resources.
     */
    public static MidServer start(Context app) throws Exception {
        return new MidServer(app.getString(R.string.mid_server_url), app.getString(R.string.mid_app_id),
                app.getString(R.string.mid_app_key), app.getString(R.string.mid_app_secret));
    }

    private MidServer(String serverUrl, String appId, String appKey, String appSecret) throws Exception {
        URI uri = URI.create(serverUrl);
        this.base = serverUrl.replaceAll("/+$", "");
        this.appId = appId;
        this.appKey = appKey;
        this.appSecret = appSecret;
        KeyPairGenerator rsa = KeyPairGenerator.getInstance("RSA");
        rsa.initialize(2048);
        this.contractKeys = rsa.generateKeyPair();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), uri.getPort()), 0);
        server.createContext(uri.getPath(), this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** An operator whose AAA endpoint answers in the form of protocol type 0 to 5. */
    public synchronized void addOperator(String mno, int protocolType) {
        operators.put(mno, protocolType);
    }

    /** A subscriber of the operator, known with its ROC id and birthday. */
    public synchronized void addSubscriber(String mno, String msisdn, String rocId, String birthday) throws JSONException {
        subscribers.put(mno + "/" + msisdn, new JSONObject().put("rocid", rocId).put("birthday", birthday));
    }

    public synchronized void setDebugMode(int mode) {
        debugMode = mode;
    }

    public synchronized List<JSONObject> reports() {
        return new ArrayList<>(reports);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String answer;
        try {
            synchronized (this) {
                if (path.endsWith("/profile")) {
                    answer = profile(new JSONObject(body));
                } else if (path.endsWith("/auth")) {
                    answer = auth(new JSONObject(body));
                } else if (path.endsWith("/report")) {
                    reports.add(new JSONObject(body));
                    answer = "{\"code\":\"S0000\"}";
                } else if (path.contains("/aaa/")) {
                    String mno = path.substring(path.lastIndexOf('/') + 1);
                    answer = aaa(exchange, mno, "POST".equals(exchange.getRequestMethod())
                            ? body : exchange.getRequestURI().getRawQuery());
                } else {
                    reply(exchange, HttpURLConnection.HTTP_NOT_FOUND, "");
                    return;
                }
            }
        } catch (Exception e) {
            reply(exchange, HttpURLConnection.HTTP_BAD_REQUEST, String.valueOf(e));
            return;
        }
        reply(exchange, HttpURLConnection.HTTP_OK, answer);
    }

    private String profile(JSONObject request) throws Exception {
        String signed = request.optString("appId") + ":" + request.optString("appKey") + ":" + request.optString("time");
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(appSecret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        String sign = Base64.encodeToString(mac.doFinal(signed.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        if (!appId.equals(request.optString("appId")) || !appKey.equals(request.optString("appKey"))
                || !MessageDigest.isEqual(sign.getBytes(StandardCharsets.UTF_8), request.optString("sign").getBytes(StandardCharsets.UTF_8))) {
            return new JSONObject().put("code", "S4003").put("message", "Unknown app").toString();
        }
        JSONObject profiles = new JSONObject();
        for (Map.Entry<String, Integer> operator : operators.entrySet()) {
            String url = base + "/aaa/" + operator.getKey();
            JSONObject profile = new JSONObject().put("name", "operator " + operator.getKey()).put("url", url)
                    .put("type", operator.getValue()).put("param", new JSONObject().put("appId", appId));
            if (operator.getValue() == 5) {
                profile.put("options", new JSONObject().put("tstUrl", url)
                        .put("tstPub", Base64.encodeToString(contractKeys.getPublic().getEncoded(), Base64.NO_WRAP)));
            }
            profiles.put(operator.getKey(), profile);
        }
        return new JSONObject().put("debugMode", debugMode).put("aaaProfiles", profiles).toString();
    }

    /** Issues a token for the operator's subscriber, in the operator's answer form. */
    private String aaa(HttpExchange exchange, String mno, String form) throws Exception {
        Map<String, String> params = new HashMap<>();
        if (form != null) {
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        Integer type = operators.get(mno);
        boolean known = type != null && appId.equals(params.get("appId"));
        String subscriber = "";
        if (known && type == 5) {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, contractKeys.getPrivate());
            String contract = new String(cipher.doFinal(Base64.decode(params.get("contractid"), Base64.DEFAULT)), StandardCharsets.UTF_8);
            known = contract.startsWith("886");
            subscriber = "0" + contract.substring(3);
        }
        String token = known ? UUID.randomUUID().toString() : "";
        if (known) {
            tokens.put(token, mno + "/" + subscriber);
        }
        String result = known ? "0" : "1";
        switch (type == null ? -1 : type) {
            case 0:
                return "result=" + result + "&token=" + token;
            case 1:
                return "<Response><ResultCode>" + result + "</ResultCode><Token>" + token + "</Token></Response>";
            case 2:
                exchange.getResponseHeaders().set("token", token);
                return "";
            case 3:
                return "<result code=\"" + result + "\" token=\"" + token + "\"/>";
            case 4:
                return result + "," + token;
            case 5:
                return new JSONObject().put("code", result).put("token", token).toString();
            default:
                throw new IllegalArgumentException("no operator " + mno);
        }
    }

    /** Checks a request against the token issued for it (used once) and the subscriber's data. */
    private String auth(JSONObject request) throws JSONException {
        String issued = tokens.remove(request.optString("token"));
        String mno = request.optString("mno");
        if (issued == null || !issued.startsWith(mno + "/")) {
            return new JSONObject().put("code", "S4010").put("message", "Token not valid").toString();
        }
        JSONObject user = new JSONObject(request.getString("userInfo"));
        String msisdn = user.optString("msisdn");
        String contract = issued.substring(mno.length() + 1);
        JSONObject subscriber = subscribers.get(mno + "/" + msisdn);
        boolean match = subscriber != null && (contract.isEmpty() || contract.equals(msisdn));
        if (match && "KYCMatch".equals(request.optString("requestType"))) {
            match = subscriber.getString("rocid").equals(user.optString("rocid"))
                    && subscriber.getString("birthday").equals(user.optString("birthday"));
        }
        if (!match) {
            return new JSONObject().put("code", "S4020").put("message", "Data do not match").toString();
        }
        JSONObject data = new JSONObject().put("requestType", request.optString("requestType")).put("mno", mno)
                .put("msisdn", msisdn).put("rocId", request.optString("rocId")).put("loanNo", request.optString("loanNo"))
                .put("clauseVer", request.optString("clauseVer"));
        return new JSONObject().put("code", "S0000").put("message", "Verified").put("data", data).toString();
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
