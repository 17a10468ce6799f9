/*
 * Stands in for the device, the React Native bridge and the calling app, on Robolectric's
 * application. The constructor installs the keystore stub, gathers the native modules of the two
 * React packages and sets a connected mobile network. The device methods then change Robolectric
 * shadows of system services. call and exec start the work and keep only the first answer, and
 * await runs the main looper until that answer appears or the timeout passes. restartSdk clears
 * the SDKs' static state, so the next Sdk construction starts over.
 */
package com.callaro.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.callaro.CallaRoAppPackage;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.reactlibrary.CallaRoPackage;
import com.sdk.di.SdkFacade;
import com.welnotix.auth.Sdk;
import com.welnotix.auth.UserInfo;
import com.welnotix.auth.base.AuthSdk;
import com.welnotix.auth.base.BaseRequest;
import com.welnotix.auth.base.ExecCallback;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import stubs.keystore.AndroidKeyStoreProvider;

/**
 * Does the host's part for the app's native side under Robolectric: the device (its keystore,
 * SIM, network and permissions), React Native's bridge calling the registered modules, and an app
 * calling the SDKs, waiting for their background work as the host would.
 */
public final class AppHost {
    /**
     * Upper bound, 20 seconds, that await polls before it throws IllegalStateException.
     */
    private static final long TIMEOUT_MS = 20000;

    public final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled in package order, CallaRoPackage first. module() returns the first match, so a name
     * present in both packages resolves to CallaRoPackage's module.
     */
    private final List<NativeModule> modules = new ArrayList<>();
    /**
     * Built lazily by activity() and then reused.
     */
    private Activity activity;

    public AppHost() {
        // Installed before the packages create their modules.
        AndroidKeyStoreProvider.install();
        ReactApplicationContext reactContext = new ReactApplicationContext(app);
        for (ReactPackage reactPackage : Arrays.asList(new CallaRoPackage(), new CallaRoAppPackage())) {
            modules.addAll(reactPackage.createNativeModules(reactContext));
        }
        // Starts with a connected mobile network; network() changes it later.
        network(ConnectivityManager.TYPE_MOBILE);
    }

    /** The first registered module with this name, as the bridge finds it. */
    public NativeModule module(String name) {
        for (NativeModule module : modules) {
            if (module.getName().equals(name)) {
                return module;
            }
        }
        // Reached only when no module has this name.
        throw new IllegalArgumentException("no native module " + name);
    }

    /**
     * Calls a module method as JavaScript would, with string arguments and a promise or callback
     * where the method takes one, and gives what JavaScript gets back.
     */
    public String call(String moduleName, String method, String... args) throws Exception {
        NativeModule module = module(moduleName);
        // getMethods includes inherited public methods. The first one found that has this name and
        // @ReactMethod is invoked, and getMethods gives no defined order among overloads.
        for (Method m : module.getClass().getMethods()) {
            if (!m.getName().equals(method) || !m.isAnnotationPresent(ReactMethod.class)) {
                continue;
            }
            AtomicReference<String> outcome = new AtomicReference<>();
            Object[] values = new Object[m.getParameterCount()];
            int next = 0;
            boolean answers = false;
            for (int i = 0; i < values.length; i++) {
                Class<?> type = m.getParameterTypes()[i];
                if (type == Promise.class) {
                    answers = true;
                    values[i] = new Promise() {
                        @Override
                        public void resolve(Object value) {
                            // compareAndSet from null keeps only the first answer, so later
                            // resolve, reject or callback calls are ignored.
                            outcome.compareAndSet(null, "resolve(" + show(value) + ")");
                        }

                        @Override
                        public void reject(String code) {
                            outcome.compareAndSet(null, "reject(" + show(code) + ")");
                        }
                    };
                } else if (type == Callback.class) {
                    answers = true;
                    // The callback's results arrive as an array, which show joins: results "ok"
                    // and 1 give callback("ok", 1).
                    values[i] = (Callback) results -> outcome.compareAndSet(null, "callback(" + show(results) + ")");
                } else {
                    // Other parameters take the string arguments in order. Missing ones become
                    // null and extra ones are dropped; for example, a (String, Promise) method
                    // called with "a" gets "a" and the promise.
                    values[i] = next < args.length ? args[next++] : null;
                }
            }
            // An exception thrown inside the module arrives wrapped in InvocationTargetException.
            m.invoke(module, values);
            // With no promise or callback the result is "done" right after the invoke, and the
            // looper is not run.
            return answers ? await(outcome::get) : "done";
        }
        throw new IllegalArgumentException("no method " + method + " in " + moduleName);
    }

    // ---- the device

    public void network(int type) {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Connected and available, with subtype 0, for the given connectivity type.
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                NetworkInfo.State.CONNECTED);
        shadowOf(connectivity).setActiveNetworkInfo(info);
    }

    /** The SIM in use; more operator codes make the device dual-SIM with those subscriptions. */
    public void sim(String mno, String... subscriptions) {
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator(mno);
        List<SubscriptionInfo> list = new ArrayList<>();
        for (int i = 0; i < subscriptions.length; i++) {
            // Each operator code is split after its third character: "12345" gives MCC 123 and MNC
            // 45, and ids count from 1. A code shorter than three characters throws
            // StringIndexOutOfBoundsException, and no codes leave the active list empty.
            list.add(SubscriptionInfoBuilder.newBuilder().setId(i + 1).setMcc(subscriptions[i].substring(0, 3))
                    .setMnc(subscriptions[i].substring(3)).buildSubscriptionInfo());
        }
        shadowOf((SubscriptionManager) app.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE))
                .setActiveSubscriptionInfoList(list);
    }

    public void phonePermission(boolean granted) {
        // Changes READ_PHONE_STATE on the shadow application, where the SDK checks it.
        if (granted) {
            shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        } else {
            shadowOf(app).denyPermissions(android.Manifest.permission.READ_PHONE_STATE);
        }
    }

    /** Installs a well-known root manager app. */
    public void rooted() {
        PackageInfo root = new PackageInfo();
        root.packageName = "eu.chainfire.supersu";
        shadowOf(app.getPackageManager()).installPackage(root);
    }

    // ---- an app calling the SDKs

    /** The app's activity; its extras turn on the SDK's console log. */
    public Activity activity() {
        // The first call builds and sets up the activity with the mid.console extra; later calls,
        // including those from authorize and kycMatch, reuse it.
        if (activity == null) {
            Intent intent = new Intent(app, Activity.class).putExtra("mid.console", true);
            activity = Robolectric.buildActivity(Activity.class, intent).setup().get();
        }
        return activity;
    }

    /**
     * Ends the SDKs' process state, as a restart of the app does; what they stored on the device
     * stays.
     */
    public void restartSdk() {
        // The component's database is closed before the reference is cleared, since getComponent
        // no longer reaches it afterwards. Data on disk and in shared preferences remains.
        if (SdkFacade.getComponent() != null) {
            SdkFacade.getComponent().getService().db.close();
        }
        // Static fields are reached by name, so renaming any of them makes ReflectionHelpers fail
        // at run time. running is replaced with a fresh false flag.
        ReflectionHelpers.setStaticField(SdkFacade.class, "component", null);
        ReflectionHelpers.setStaticField(Sdk.class, "core", null);
        ReflectionHelpers.setStaticField(AuthSdk.class, "sdkComponent", null);
        ReflectionHelpers.setStaticField(BaseRequest.class, "running", new AtomicBoolean(false));
    }

    /** Starts an SDK request and gives what its callback got. */
    public String exec(java.util.function.Consumer<ExecCallback> request) {
        AtomicReference<String> outcome = new AtomicReference<>();
        request.accept(new ExecCallback() {
            @Override
            public void exec(String resultCode, String resultMessage, String hex, Map<String, Object> map) {
                // The first callback wins; the hex argument is not shown, and the map is printed
                // through its toString.
                outcome.compareAndSet(null, "exec(" + resultCode + ", " + show(resultMessage) + ", " + map + ")");
            }
        });
        return await(outcome::get);
    }

    public String authorize(String loanNo, String rocId, String clauseVer, String phone) {
        // Each request builds a new Sdk on the shared activity.
        return exec(callback -> new Sdk(activity()).startAuthorize(activity(), loanNo, rocId, clauseVer, phone, callback));
    }

    public String kycMatch(String loanNo, String rocId, String clauseVer, UserInfo user) {
        return exec(callback -> new Sdk(activity()).startKycMatch(activity(), loanNo, rocId, clauseVer, user, callback));
    }

    /** Runs the main looper until the value is there, as the host's main thread would. */
    public static <T> T await(Supplier<T> value) {
        // Polls: idling the main looper runs queued main-thread tasks, and then the value is
        // checked. A null value means no answer yet, so a supplier can't report null as a result.
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            T result = value.get();
            if (result != null) {
                return result;
            }
            try {
                // The 5 ms sleep gives background threads time to post their answer.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // The interrupt flag is restored and the loop left, which ends in the same
                // IllegalStateException as a timeout.
                Thread.currentThread().interrupt();
                break;
            }
        }
        throw new IllegalStateException("no answer within " + TIMEOUT_MS + " ms");
    }

    static String show(Object value) {
        // Strings are quoted and arrays flattened recursively with ", "; anything else, null
        // included, goes through String.valueOf. For example, an array of "a" and 2 gives "a", 2.
        if (value instanceof String) {
            return "\"" + value + "\"";
        }
        if (value instanceof Object[]) {
            StringBuilder text = new StringBuilder();
            for (Object item : (Object[]) value) {
                text.append(text.length() > 0 ? ", " : "").append(show(item));
            }
            return text.toString();
        }
        return String.valueOf(value);
    }
}
