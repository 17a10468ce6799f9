/*
 * Holds the app config, database and device key initializer handed in by its factory, plus an
 * in-memory map from Long ids to cached passwords that starts empty.
 */
package com.welnotix.core.inject;

import com.welnotix.core.db.WebDatabase;
import com.sdk.core.DeviceKeyInitializer;
import com.sdk.di.AppConfig;
import com.welnotix.keystore.LogUtil;
import com.welnotix.keystore.LoggerFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * <pre>
 *  暫時沒作用
 * </pre>
 */
public class PasswordCache{
	public static final org.slf4j.Logger LOG = org.slf4j.LoggerFactory.getLogger(PasswordCache.class);
	
	AppConfig appConfig;
	DeviceKeyInitializer deviceKeyInitializer;
	public WebDatabase dataStore;

	/**
	 * 暫存的密碼
	 */
	Map<Long, String> cache = new HashMap<Long, String>();

	public PasswordCache(//
			AppConfig config, //
			WebDatabase db, //
			DeviceKeyInitializer deviceKeyInitializer) {
		super();
		this.appConfig = config;
		this.dataStore = db;
		this.deviceKeyInitializer = deviceKeyInitializer;
        LogUtil.logValue(this);
		
	}

	public void onEventMainThread(LoggerFactory.SimpleLogger event) {
		LOG.debug("onAppClosed: clear cached pwd");
		// Each delivered event empties the whole cache, whatever the event holds.
		cache.clear();
	}

}
