package com.welnotix.auth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.welnotix.auth.base.ExecCallback;
import com.welnotix.auth.base.AuthSdk;
import com.welnotix.auth.support.Logger;

/**
 * Public entry point for KYC matching and authorization.
 */
public final class Sdk {

    /**
     * Created by the first constructor call and shared by all later instances. Contexts passed
     * later do not replace it.
     */
    private static AuthSdk core;   // shared core instance;

    /**
     * Default constructor.
     */
    public Sdk() {
        // There is no context here, so console logging is turned off.
        applyConsoleMode(null);

        if (core == null) core = new AuthSdk();
    }


    public Sdk(Context ctx) {
        applyConsoleMode(ctx);

        // Only the context of the first constructed Sdk reaches AuthSdk.
        if (core == null) core = new AuthSdk(ctx);
    }

    /**
     * Returns the current version of this SDK.
     *
     * @return the string representation of this sdk version.
     */
    public static String getVersion() {
        return "S1.21";
    }

    /**
     * Enables console logging when the starting activity's extras set "mid.console"; disables it otherwise.
     *
     * @param ctx the context, usually an activity
     */
    private static void applyConsoleMode(Context ctx) {
        if (ctx instanceof Activity) {
            Activity activity = (Activity) ctx;
            // Only the launching intent's extras are read. If there are no extras, or the context
            // is not an activity, logging is turned off.
            Bundle bundle = activity.getIntent().getExtras();
            if (bundle != null) {
                Logger.setConsoleEnabled(bundle.getBoolean("mid.console", false));
                return;
            }
        }

        Logger.setConsoleEnabled(false);
    }

    public final int setParam(String key, Object param) {
        // Writes to the static configuration, so the value affects every Sdk instance. The status
        // code is passed through unchanged.
        return AuthSdk.setConfig(key, param);
    }
    
    /**
     * Synchronized on this Sdk instance only; startAuthorize takes no lock.
     */
    public final synchronized void startKycMatch(Activity activity, String loanNo, String rocId, String clauseVer, UserInfo userInfo, ExecCallback execCallback) {
       MidAuthTask task = new MidAuthTask(userInfo, rocId, loanNo, clauseVer, false).withContext(activity);
       task.requestType = "KYCMatch";
       task.callback = execCallback;
       task.start();
   }

    /**
     * @param activity     The {@link Activity} from which user interface will be initiated, if required.
     * @param mobPhone     The mobile phone number.
     * @param execCallback The callback that is called when the authorization is completed.
     */
   public final void startAuthorize(Activity activity, String loanNo, String rocId, String clauseVer, String mobPhone, ExecCallback execCallback) {
       // Only the phone number is filled in; the other fields become empty strings.
       UserInfo userInfo = new UserInfo("", "", mobPhone, "");
       MidAuthTask task = new MidAuthTask(userInfo, rocId, loanNo, clauseVer, false).withContext(activity);
       task.requestType = "Authorize";  
       task.callback = execCallback;
       task.start();
    }
}
