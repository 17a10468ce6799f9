/*
 * Exposes root detection, token registration and Vakten device and task operations to JavaScript.
 * Each operation runs in an AsyncTask: doInBackground calls VaktenWrapper with the API from
 * Util.getAPI(environment), and onPostExecute settles the promise of the call that started it.
 * Authenticate and associate resolve SUCCESS only when the wrapper returns 1 and reject ERROR
 * otherwise, while sign and cancel resolve with the raw integer. getTasks shares
 * TaskListSingleton's list, which is cleared, refilled from the download and then sent back as
 * JSON strings; signTask and cancelTask look tasks up by id and reject at once when none is found.
 */
package com.reactlibrary;

import android.os.AsyncTask;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableArray;
import com.drareza.vakten.lib.Task;
import com.drareza.vakten.lib.VaktenException;
import com.reactlibrary.data.model.TaskResponse;
import com.reactlibrary.data.remote.GetTasksResult;
import com.reactlibrary.data.remote.TaskListSingleton;
import com.reactlibrary.util.Util;
import com.reactlibrary.vakten.VaktenWrapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridge module exposed to JavaScript as "RNVakten". Each promise-based call stores its promise in
 * currentPromise, and the background task it starts takes that promise into its own currentPromise,
 * so a call started before the previous one finishes does not take the previous one's result.
 */
public class RNVaktenModule extends ReactContextBaseJavaModule {
    private final ReactApplicationContext reactContext;
    /**
     * Promise of the latest promise-based call. Each AsyncTask copies it into its own field when
     * the task is constructed, so it must be set before the task is created.
     */
    private Promise currentPromise;

    public RNVaktenModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    @Override
    public String getName() {
        // JavaScript reaches this module as NativeModules.RNVakten.
        return "RNVakten";
    }

    /**
     * Get a boolean if the device is rooted
     *
     * @param callback RN callback
     */
    @ReactMethod
    public void isRooted(String environment, Callback callback) {
        // Answers synchronously through the callback rather than a promise, passing the wrapper's
        // boolean as the only argument.
        VaktenWrapper instance = VaktenWrapper.getInstance(reactContext, environment);
        callback.invoke(instance.isRooted());
    }

    /**
     * Send the token to backend
     *
     * @param token token
     */
    @ReactMethod
    public void sendTokenToServer(String environment, String token) {
        // Any exception is only logged, and the method returns nothing, so JavaScript gets no
        // signal when registration fails.
        try {
            sendRegistrationToServer(environment, token);
        } catch (Exception exception) {
            Log.d("react-native-vakten", "Failed to complete token refresh", exception);
        }
    }

    /**
     * Pass the token to VaktenWrapper.
     *
     * @param environment Environment
     * @param token       token
     */
    private void sendRegistrationToServer(String environment, String token) {
        Log.d("react-native-vakten", "sendRegistrationToServer");
        VaktenWrapper.getInstance(reactContext, environment).registerToken(token);
    }


    @ReactMethod
    public void authenticate(String environment, String id, Promise promise) {
        // Must be assigned before the next line, because AuthenticateDevice's field initializer
        // reads it during construction.
        currentPromise = promise;
        // The order is environment, then id; doInBackground reads them back as params[0] and
        // params[1].
        new AuthenticateDevice().execute(environment, id);
    }

    @ReactMethod
    public void associate(String environment, String code, Promise promise) {
        currentPromise = promise;
        // The order is environment, then code, matching params[0] and params[1] in
        // AssociateDevice.
        new AssociateDevice().execute(environment, code);
    }

    @ReactMethod
    public void getTasks(String environment, Promise promise) {
        currentPromise = promise;
        // The shared list is emptied here and again in onPreExecute, so nothing reading it sees
        // tasks from an earlier download while this one runs.
        TaskListSingleton.getInstance().getTaskList().clear();
        new DownloadTasks().execute(environment);
    }

    @ReactMethod
    public void signTask(String environment, String id, Promise promise) {
        currentPromise = promise;
        // Finds a task by id through VaktenWrapper; an unknown id rejects with ERROR without
        // starting any background work.
        Task task = VaktenWrapper.getTaskById(id);
        if (task != null) {
            // TaskResponse carries the environment, the fixed string later read back through
            // getIcpId, and the task to sign.
            new SignTask().execute(new TaskResponse(environment, "bank.example", task));
        } else {
            if (currentPromise != null) {
                final Promise p = currentPromise;
                currentPromise = null;
                // The field is cleared before rejecting, so this promise is settled once.
                p.reject("ERROR");
            }
        }
    }

    @ReactMethod
    public void cancelTask(String environment, String id, Promise promise) {
        currentPromise = promise;
        Task task = VaktenWrapper.getTaskById(id);
        if (task != null) {
            // Same bundling as signTask, handed to the cancel operation instead.
            new CancelTask().execute(new TaskResponse(environment, "bank.example", task));
        } else {
            if (currentPromise != null) {
                final Promise p = currentPromise;
                currentPromise = null;
                p.reject("ERROR");
            }
        }
    }

    /**
     * Runs VaktenWrapper.authenticate off the main thread; the integer it returns decides whether
     * the promise resolves or rejects.
     */
    private class AuthenticateDevice extends AsyncTask<String, String, Integer> {
        // The promise of the call that started this task.
        private Promise currentPromise = RNVaktenModule.this.currentPromise;

        @Override
        protected Integer doInBackground(String... params) {
            Integer result = 200;
            String id = params[1];

            String env = params[0];
            Log.d("react-native-vakten", "AuthenticateDevice Environment: " + env);

            try {
                String api = Util.getAPI(env);
                Log.d("react-native-vakten", "Authenticating with api: " + api);
                result = VaktenWrapper.authenticate(reactContext, env, api, "bank.example", id);
            } catch (VaktenException ex) {
                Log.e("react-native-vakten", "Vakten operation failed", ex);
                // A caught failure becomes 200, which onPostExecute treats like any result other
                // than 1 and rejects with ERROR.
                result = 200;
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            Log.d("react-native-vakten", "Vakten authenticate result: " + result);
            // onPostExecute runs on the main thread. The promise is nulled before it is settled,
            // so this task settles it once.
            if (currentPromise != null) {
                final Promise p = currentPromise;
                currentPromise = null;
                // Only 1 counts as success: a return of 1 resolves SUCCESS, while 200 from a
                // caught exception, or any other value, rejects ERROR.
                if (result == 1) {
                    p.resolve("SUCCESS");
                } else {

                    p.reject("ERROR");
                }
            }

        }
    }

    /**
     * Same flow as AuthenticateDevice, but calls VaktenWrapper.associate with the code and passes
     * no fixed site string.
     */
    private class AssociateDevice extends AsyncTask<String, String, Integer> {
        // The promise of the call that started this task.
        private Promise currentPromise = RNVaktenModule.this.currentPromise;

        @Override
        protected Integer doInBackground(String... params) {
            Integer result = 200;
            String codeStr = params[1];
            String env = params[0];
            Log.d("react-native-vakten", "AssociateDevice Environment: " + env);
            Log.d("react-native-vakten", "Starting association...");
            try {

                String api = Util.getAPI(env);
                Log.d("react-native-vakten", "with api: " + api);
                result = VaktenWrapper.associate(reactContext, env, api, codeStr);
            } catch (VaktenException ex) {
                Log.e("react-native-vakten", "Vakten operation failed", ex);
                // Maps a failure to 200, which leads to an ERROR rejection below.
                result = 200;
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            Log.d("react-native-vakten", "Vakten associate result: " + result);

            if (currentPromise != null) {
                final Promise p = currentPromise;
                currentPromise = null;
                if (result == 1) {
                    p.resolve("SUCCESS");
                } else {
                    p.reject("ERROR");
                }
            }
        }
    }

    /**
     * Downloads the task list. onPreExecute clears TaskListSingleton and marks it as downloading,
     * and onPostExecute refills it and resolves with one JSON string per task.
     */
    private class DownloadTasks extends AsyncTask<String, String, GetTasksResult> {
        // The promise of the call that started this task.
        private Promise currentPromise = RNVaktenModule.this.currentPromise;

        @Override
        protected GetTasksResult doInBackground(String... strings) {
            GetTasksResult getTasksResult = null;
            Log.d("react-native-vakten", "DownloadTasks doInBackground");

            String env = strings[0];
            Log.d("react-native-vakten", "DownloadTasks Environment: " + env);

            try {
                String api = Util.getAPI(env);
                getTasksResult = VaktenWrapper.getTasks(reactContext, env, api, "bank.example");
            } catch (VaktenException vaktenExc) {
                Log.e("react-native-vakten", "Vakten getTasksPkiOperation failed", vaktenExc);
                // A failure yields status 200 with no task array, which onPostExecute sends to the
                // rejection branch without reading the tasks.
                getTasksResult = new GetTasksResult(200, null);
            }

            return getTasksResult;
        }

        @Override
        protected void onPostExecute(GetTasksResult getTasksResult) {
            Log.d("react-native-vakten", "DownloadTasks onPostExecute");
            TaskListSingleton taskListSingleton = TaskListSingleton
                    .getInstance();

            // Cleared before the status check, so the downloading flag drops on failure as well as
            // on success.
            taskListSingleton.setDownloading(false);
            if (getTasksResult.getStatus() == 1) {
                Log.d("react-native-vakten", "DownloadTasks onPostExecute SUCCESS");
                // Appends the downloaded array to the shared list that onPreExecute emptied, which
                // is the list VaktenWrapper.getTaskById later searches in signTask and cancelTask.
                List<Task> tasks = new ArrayList<Task>(Arrays.asList(getTasksResult.getTasks()));
                taskListSingleton.getTaskList().addAll(tasks);

                if (currentPromise != null) {
                    final Promise p = currentPromise;
                    currentPromise = null;
                    if (getTasksResult.getStatus() == 1) {
                        // A copy, so that a getTasks call clearing the shared list cannot shorten it
                        // during the loop.
                        List<Task> taskList = new ArrayList<Task>(taskListSingleton.getTaskList());
                        WritableArray writableArray = Arguments.createArray();
                        // Each task becomes one JSON object string with the keys LogoURI through
                        // User. For example, two tasks give an array of two strings that
                        // JavaScript must parse itself.
                        for (int i = 0; i < taskList.size(); i++) {
                            try {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("LogoURI", taskList.get(i).logoUri());
                                jsonObject.put("Message", taskList.get(i).message());
                                jsonObject.put("SignType", taskList.get(i).signType());
                                jsonObject.put("Site", taskList.get(i).site());
                                jsonObject.put("TaskID", taskList.get(i).taskId());
                                jsonObject.put("Timestamp", taskList.get(i).timestamp());
                                jsonObject.put("Title", taskList.get(i).title());
                                jsonObject.put("Type", taskList.get(i).type());
                                jsonObject.put("User", taskList.get(i).user());
                                Log.d("react-native-vakten", jsonObject.toString());
                                writableArray.pushString(jsonObject.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // An empty download still resolves, with an empty array rather than a
                        // rejection.
                        p.resolve(writableArray);
                    } else {
                        p.reject("ERROR");
                    }
                }
            } else if (currentPromise != null) {
                // Any status other than 1 rejects with ERROR.
                final Promise p = currentPromise;
                currentPromise = null;
                p.reject("ERROR");
            }
        }

        @Override
        protected void onPreExecute() {
            // Runs on the calling thread before doInBackground, so the list is empty and flagged
            // before the download starts.
            Log.d("react-native-vakten", "DownloadTasks onPreExecute");
            TaskListSingleton taskListSingleton = TaskListSingleton
                    .getInstance();
            taskListSingleton.getTaskList().clear();
            taskListSingleton.setDownloading(true);
            Log.d("react-native-vakten", String.valueOf(taskListSingleton.isDownloading()));
        }
    }

    /**
     * Unlike authentication, the integer from VaktenWrapper.signTask is resolved as it is and
     * never rejected, so JavaScript must inspect the number to learn the outcome.
     */
    private class SignTask extends AsyncTask<TaskResponse, Void, Integer> {
        // The promise of the call that started this task.
        private Promise currentPromise = RNVaktenModule.this.currentPromise;
        @Override
        protected Integer doInBackground(TaskResponse... taskResponses) {
            Integer result = 200;
            TaskResponse taskResponse = taskResponses[0];
            String env = taskResponse.getEnvironment();
            String icpID = taskResponse.getIcpId();
            Task task = taskResponse.getTask();
            try {
                String api = Util.getAPI(env);
                result = VaktenWrapper.signTask(reactContext, env, api, icpID, task);
            } catch (VaktenException ex) {
                Log.e("react-native-vakten", "Vakten sign operation failed", ex);
                // A caught failure resolves with 200 rather than rejecting.
                result = 200;
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            Log.d("react-native-vakten", "Vakten sign task result: " + result);

            if (currentPromise != null) {
                // The field is not cleared, but an AsyncTask executes once, so this promise is
                // resolved once.
                currentPromise.resolve(result);
            }
        }
    }

    /**
     * Mirrors SignTask but calls VaktenWrapper.cancelTask; callers again receive the raw integer.
     */
    private class CancelTask extends AsyncTask<TaskResponse, Void, Integer> {
        // The promise of the call that started this task.
        private Promise currentPromise = RNVaktenModule.this.currentPromise;

        @Override
        protected Integer doInBackground(TaskResponse... taskResponses) {
            Integer result = 200;
            TaskResponse taskResponse = taskResponses[0];
            String env = taskResponse.getEnvironment();
            String icpID = taskResponse.getIcpId();
            Task task = taskResponse.getTask();
            try {
                String api = Util.getAPI(env);
                result = VaktenWrapper.cancelTask(reactContext, env, api, icpID, task);
            } catch (VaktenException ex) {
                Log.e("react-native-vakten", "Vakten cancel operation failed", ex);
                // A caught failure resolves with 200, the same value as any other caught Vakten
                // error here.
                result = 200;
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            Log.d("react-native-vakten", "Vakten cancel task result: " + result);
            if (currentPromise != null) {
                // Resolves even when cancellation failed; the number carries the outcome.
                currentPromise.resolve(result);
            }
        }
    }
}
