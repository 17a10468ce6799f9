/*
 * Starts the SDK's injected components and seeds the webview's default web entry. initWithOptions
 * checks its arguments and calls SdkFacade.init. insertDefaultWeb then saves one WebRecord, reads
 * that row back from the webs table and caches it as webInfo. Vendor and server auth codes are set
 * only when given, and device keys are set up last. All public methods are synchronized on the
 * class, so initialization and the status checks never interleave; isInitialized and
 * getSdkComponent both depend on SdkFacade.getComponent() being non-null.
 */
package com.welnotix.core;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.text.TextUtils;

import com.welnotix.keystore.PermissionChecker;

import com.welnotix.twid.client.TwidClient;
import com.welnotix.core.db.WebDatabase;
import com.welnotix.core.db.WebInfoNotFoundException;
import com.welnotix.core.db.model.WebInfo;
import com.welnotix.core.db.model.WebRecord;
import com.welnotix.core.db.model.WebRule;
import com.welnotix.core.db.rule.RuleParser;
import com.sdk.di.SdkFacade;
import com.welnotix.twid.res.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 初始化 SDK 並寫入 webview 預設的 web 資料
 */
public class WebInitializer{

    private static final org.slf4j.Logger LOG = org.slf4j.LoggerFactory.getLogger(WebInitializer.class);

    /**
     * Set by insertDefaultWeb from the row read back after saving, and replaced on each successful
     * insert.
     */
    private static WebInfo webInfo;

    protected WebInitializer(){

    }

    /**
     * for web page view
     */
    protected static synchronized void insertDefaultWeb(Context context, String comNo, String com){
        LOG.info("insert webview default web data");

        // The record's sn comes from a resource, so the same value is used for saving and for the
        // read-back query below.
        long defaultWebSn = context.getResources().getInteger(
                R.integer.twid_setting_webview_default_web_sn);
        {
            WebRecord record = new WebRecord();
            WebDatabase db = SdkFacade.getComponent().getService();
            // No rules are saved with the default web, only the single record.
            List<WebRule> rules = Collections.emptyList();
            List<WebRecord> records = new ArrayList<WebRecord>();

            record.sn = defaultWebSn;
            record.url = "";
            record.desc = com; //web名稱
            record.com = com; //network name
            record.comNo = comNo; //network id

            record.state = 1;
            record.kind = 1;
            record.certLevel = RuleParser.parse("");
            record.authLevel = RuleParser.parse("");

            record.businessCode = "";
            record.twidRule = "";
            record.outerRule = "*";
            record.icon = 1;
            record.isWebview = "";

            LOG.debug("web to add: {}", record);

            {
                record.allowWebSn = 0;
                record.authIv = 1;
                record.autoApplyCert = 0;
                record.isLoading = 0;
                record.isDeviceBound = 1;
            }
            records.add(record);
            boolean isSuccess;
            try{
                // The save result decides success, but the read-back still runs; a false save with
                // a found row still ends in SdkRuntimeException.
                isSuccess = db.save(rules, records);

                WebDatabase.LOG.debug("getWebInfo by sn: {}", defaultWebSn);
                String[] columns = new String[]{"sn", //
                        "url", "desc", "com", "comno", "state", "kind", //
                        "certlevel", "authlevel", "businesscode", "twidrule", "outerrule", //
                        "icon", "iswebview", "allowwebsn", "authiv", "autoapplycert", "isloading", //
                        "isdevicebound", "isneedpwd", "isshowpartnerlist" //
                };
                String selection = "sn=" + defaultWebSn;
                Cursor cursor = db.db.query("webs", columns, selection, null, null, null, null);
                // Finding no row for this sn counts as failure: the cursor is closed, and the
                // exception is caught below, which sets isSuccess to false.
                if(!cursor.moveToNext()){
                    cursor.close();
                    throw new WebInfoNotFoundException("web info not exist for sn " + defaultWebSn);
                }
                WebInfo webInfo = WebDatabase.fromCursor(cursor);
                cursor.close();
                WebInitializer.webInfo = webInfo;
            }catch(WebInfoNotFoundException e){
                LOG.error("", e);
                isSuccess = false;
            }
            if(!isSuccess){
                throw new SdkRuntimeException("failed to insert webview default web data");
            }
        }
    }

    public static synchronized void init(Context context, String comNo, String companyName, String orderId){
        initWithOptions(context, comNo, companyName, orderId, null);
    }

    public static synchronized void initWithOptions(Context context, String comNo, String companyName, String orderId, String partnerCode){
        // context must be non-null and comNo non-empty; a null companyName becomes an empty string
        // for the record's desc and com.
        if(context == null) throw new IllegalArgumentException("context is required");
        if(TextUtils.isEmpty(comNo)) throw new IllegalArgumentException("comNo is required");
        if(companyName == null) companyName = "";

        // Must come before insertDefaultWeb, which gets the database from
        // SdkFacade.getComponent().
        SdkFacade.init(context);

        insertDefaultWeb(context, comNo, companyName);

        // An empty or null orderId or partnerCode leaves the app config unchanged; AuthSdk passes
        // order id A, and init passes a null partner code.
        if(!TextUtils.isEmpty(orderId)){
            SdkFacade.getComponent().getAppConfig().setVendorCode(orderId);
        }

        if(!TextUtils.isEmpty(partnerCode)){
            SdkFacade.getComponent().getAppConfig().setServerAuthCode(partnerCode);
        }

        // Errors in device key setup are only logged, unlike a failed default web insert, which
        // propagates as SdkRuntimeException.
        try{
            WebDatabase db = SdkFacade.getComponent().getService();

            if(db.deviceKeyInitializer.initDeviceKey(2)){
                {
                    // The load runs only when initDeviceKey(2) created a new key.
                    db.load();
                }
            }
            // initDeviceKey(1) is made only when READ_PHONE_STATE is granted.
            int phoneState = PermissionChecker.checkPermission(context, Manifest.permission.READ_PHONE_STATE);

            if(phoneState == PackageManager.PERMISSION_GRANTED){
                db.deviceKeyInitializer.initDeviceKey(1);
            }
        }catch(Exception e){
            LOG.error("", e);
        }
    }

    public static synchronized boolean isInitialized(){
        //simply check sdk instance existence
        return SdkFacade.getComponent() != null;
    }

    public static synchronized TwidClient getSdkComponent(){
        // Calling this before init throws instead of returning null.
        if(SdkFacade.getComponent() == null) throw new IllegalStateException("not initialized");
        return SdkFacade.getComponent().getSdkEntry();
    }
}
