/*
 * Stand-in for the Vakten library's server (the native library vakten_jni-1.41.0 talks to it), in
 * process: it holds association codes per user, pending tasks per user and host, the devices each
 * user is associated with, and the devices' push tokens. A run or test seeds it with the values it
 * gives. Results follow the library: 1 is success, anything else a failure.
 */
package stubs.vakten;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class VaktenServer {
    public static final int OK = 1;
    public static final int BAD_CODE = 2;
    public static final int NOT_ASSOCIATED = 3;
    public static final int UNKNOWN_TASK = 4;

    /** One pending task as the server sends it. */
    static final class TaskData {
        String id, type, logoUri, user, site, title, message;
        Date timestamp;
        int signType;
    }

    private static final Map<String, String> codes = new HashMap<>();
    private static final Map<String, Map<String, TaskData>> pending = new HashMap<>();
    private static final Map<String, Set<String>> associations = new HashMap<>();
    private static final Map<String, String> pushTokens = new HashMap<>();

    private VaktenServer() {
    }

    public static synchronized void reset() {
        codes.clear();
        pending.clear();
        associations.clear();
        pushTokens.clear();
    }

    /** Issues a one-time association code for the user. */
    public static synchronized void issueCode(String user, String code) {
        codes.put(code, user);
    }

    /** Puts a task for the user at the host; signType 0 is Sign, 1 SignPki. */
    public static synchronized void addTask(String user, String host, String id, String type, String title,
            String message, int signType) {
        TaskData task = new TaskData();
        task.id = id;
        task.type = type;
        task.user = user;
        task.site = host;
        task.logoUri = "https://" + host + "/logo.png";
        task.title = title;
        task.message = message;
        task.timestamp = new Date();
        task.signType = signType;
        pending.computeIfAbsent(user + " @ " + host, k -> new LinkedHashMap<>()).put(id, task);
    }

    /** Whether some device registered this push token. */
    public static synchronized boolean hasPushToken(String token) {
        return pushTokens.containsValue(token);
    }

    static synchronized void registerPushToken(String device, String token) {
        pushTokens.put(device, token);
    }

    static synchronized int associate(String device, String user, String code) {
        if (!user.equals(codes.get(code))) {
            return BAD_CODE;
        }
        codes.remove(code);
        associations.computeIfAbsent(device, k -> new HashSet<>()).add(user);
        return OK;
    }

    /** The pending tasks, or null when the device is not associated with the user. */
    static synchronized List<TaskData> tasks(String device, String user, String host) {
        if (!isAssociated(device, user)) {
            return null;
        }
        Map<String, TaskData> tasks = pending.get(user + " @ " + host);
        return tasks == null ? new ArrayList<>() : new ArrayList<>(tasks.values());
    }

    /** Signs or cancels a pending task: either way it leaves the list. */
    static synchronized int complete(String device, String user, String host, String id) {
        if (!isAssociated(device, user)) {
            return NOT_ASSOCIATED;
        }
        Map<String, TaskData> tasks = pending.get(user + " @ " + host);
        return tasks != null && tasks.remove(id) != null ? OK : UNKNOWN_TASK;
    }

    private static boolean isAssociated(String device, String user) {
        return associations.getOrDefault(device, new HashSet<>()).contains(user);
    }
}
