/*
 * Holds the SDK's process-wide settings and starts the SDK. The constructors reset the shared task
 * queue and the default config, initialize WebInitializer with the stored company number if it
 * isn't initialized yet, and hand the SDK component to BaseRequest. setConfig checks the type of
 * each named setting and writes it to a static field, to the config object or to ConfigStore. It
 * returns INVALID_PARAM_CODE on a wrong type, an unknown name or any thrown exception, and
 * WebClientError.OK.code otherwise.
 */
package com.welnotix.auth.base;

import android.content.Context;
import android.text.TextUtils;

import com.welnotix.auth.support.ResultCode;
import com.welnotix.sdk.settings.ConfigStore;
import com.welnotix.net.dispatch.TaskQueue;
import com.welnotix.core.WebInitializer;
import com.welnotix.twid.client.TwidClient;
import com.welnotix.twid.client.WebClientError;

import org.json.JSONObject;

/**
 * SDK 的設定與初始化入口
 */
public class AuthSdk{
    private static String TAG = AuthSdk.class.getSimpleName();
    /**
     * Fetched from WebInitializer once and kept for the process; later constructions reuse it and
     * only pass it to BaseRequest again.
     */
    private static TwidClient sdkComponent;

    private static String pendingValue = "";
    /**
     * Company number passed to WebInitializer.init; a WebCom setting only takes effect if it is
     * applied before the first AuthSdk(Context) call initializes the SDK.
     */
    private static String defaultComNo = "70759028";

    public static String[] portalTrustCerts = null;
    public static boolean needAuth = true;
    public static boolean noSslFactory = true;
    /**
     * Milliseconds; CertConnTimeout is given in seconds and multiplied by 1000 in setConfig.
     */
    public static int certConnTimeout = 30 * 1000;
    public static int errCodeType;
    private static JSONObject config;

    /**
     * These fields are static, so each new AuthSdk resets errCodeType, the shared task queue
     * and config, and so drops the ErrLimit, DeviceBinding and ErrCodeType values set earlier through
     * setConfig.
     */
    public AuthSdk(){
        errCodeType = 0;
        BaseRequest.setTaskQueue(new TaskQueue<>(
                ResultCode.SUCCESS,
                ResultCode.SDK_ERROR,
                ResultCode.SDK_CANCEL));

        // A fresh object replaces the old one, so errLimit goes back to 5 and isDeviceBinding to
        // false, while isEraseKey, which setConfig has no case for, stays true.
        config = new JSONObject();
        try{
            config.put("errLimit", 5);
            config.put("isDeviceBinding", false);
            config.put("isEraseKey", true);
        } catch(Exception e){
        }

    }

    /**
     * @param context 初始化 SDK 用的 Context
     */
    public AuthSdk(Context context){
        // The no-argument constructor runs first so the task queue and default config exist
        // before initialization.
        this();
        // If the SDK was initialized earlier, a changed defaultComNo has no effect here.
        if(!WebInitializer.isInitialized()){
            WebInitializer.init(context, defaultComNo, "Acme", "A");
        }
        if(sdkComponent == null){
            sdkComponent = WebInitializer.getSdkComponent();
        }
        BaseRequest.setSdkInstance(sdkComponent);
    }

    /**
     * @param setting 設定名稱
     * @param value 設定值
     * @return 0 表示成功，否則為錯誤代碼
     */
    public static int setConfig(String setting, Object value){
        // A null setting makes the string switch throw NullPointerException, which the catch below
        // turns into INVALID_PARAM_CODE.
        try{ switch(setting){
            case "ErrLimit": //設定主指標連錯誤上限，預設為 5 次
                if(value instanceof Integer){
                    // If no AuthSdk has been constructed yet, config is null and this put throws;
                    // the catch then returns INVALID_PARAM_CODE.
                    config.put("errLimit", value);
                } else{
                    return ErrorCodes.INVALID_PARAM_CODE;
                }
                break;
            case "DeviceBinding":
                if(value instanceof Boolean){
                    config.put("isDeviceBinding", value);
                } else {
                    return ErrorCodes.INVALID_PARAM_CODE;
                }
                break;
            case "WebCom":
                //用於初始化時的 comNo
                if(value instanceof String){
                    if(TextUtils.isEmpty((String) value)){
                        return ErrorCodes.INVALID_PARAM_CODE;
                    }
                    AuthSdk.defaultComNo = (String) value;
                } else {
                    return ErrorCodes.INVALID_PARAM_CODE;
                }
                break;
            case "Lang":
                if(value instanceof String){
                    if(TextUtils.isEmpty((String) value)){
                        return ErrorCodes.INVALID_PARAM_CODE;
                    }
                    ConfigStore.setLangKey((String) value);
                } else {
                    return ErrorCodes.INVALID_PARAM_CODE;
                }
                break;
            case "MsgTable":
                if(value instanceof String){
                    if(TextUtils.isEmpty((String) value)){
                        return ErrorCodes.INVALID_PARAM_CODE;
                    }
                    // The whole table replaces ConfigStore's settings; text that isn't a JSON
                    // object throws JSONException and yields INVALID_PARAM_CODE.
                    ConfigStore.setSettings(new JSONObject((String) value));
                } else {
                    return ErrorCodes.INVALID_PARAM_CODE;
                }
                break;
            case "ErrCodeType":
                if(value instanceof Integer){
                    errCodeType = (int) value;
                } else {
                    return ErrorCodes.INVALID_PARAM_CODE;
                }
                break;
            case "NeedAuth":
                if(value instanceof Boolean){
                    AuthSdk.needAuth = (boolean) value;
                } else {
                    return ErrorCodes.INVALID_PARAM_CODE;
                }
                break;
            case "PortalTrustCerts":
                if(value instanceof String[]){
                    AuthSdk.portalTrustCerts = (String[]) value;
                } else {
                    return ErrorCodes.INVALID_PARAM_CODE;
                }
                break;
            case "NoSSLFactory":
                if(value instanceof Boolean){
                    AuthSdk.noSslFactory = (boolean) value;
                } else {
                    return ErrorCodes.INVALID_PARAM_CODE;
                }
                break;
            case "CertConnTimeout": //second
                if(value instanceof Integer){
                    // Example: a value of 15 stores 15000; values above 2,147,483 wrap around in
                    // the int product.
                    AuthSdk.certConnTimeout = (int) value * 1000;
                } else {
                    return ErrorCodes.INVALID_PARAM_CODE;
                }
                break;
            default:
                return ErrorCodes.INVALID_PARAM_CODE;
        }
        }catch(Exception e){
            e.printStackTrace();
            return ErrorCodes.INVALID_PARAM_CODE;
        }
        // Reached only when a case matched and stored its value without an exception.
        return WebClientError.OK.code;
    }

    public static boolean isSuccessCode(String code){
        // Compares code against two ResultCode success codes and the literal S0000; code must not
        // be null, because the last check calls code.equals on it.
        return ResultCode.SUCCESS.code().equals(code)
                || ResultCode.SUCCESS_NEW.code().equals(code)
                || code.equals("S0000")
                ;
    }

}
