/*
 * Holds the device key initializer, data store and password cache passed to its constructor; it
 * adds no methods to SessionHandler, and nothing here reads the fields.
 */
package com.welnotix.core.inject;

import com.welnotix.core.db.WebDatabase;
import com.sdk.core.DeviceKeyInitializer;

/**
 * <pre>
 * 暫時沒作用
 * </pre>
 */
public class SessionManager implements SessionHandler{
	
	private static final org.slf4j.Logger LOG = org.slf4j.LoggerFactory.getLogger(SessionManager.class);

	DeviceKeyInitializer deviceKeyInitializer;
	WebDatabase dataStore;
	PasswordCache passwordCache;
	
	public SessionManager(//
			DeviceKeyInitializer deviceKeyInitializer, //
			WebDatabase dataStore, //
			PasswordCache passwordCache) {
		super();
		this.deviceKeyInitializer = deviceKeyInitializer;
		this.dataStore = dataStore;
		this.passwordCache = passwordCache;
		
	}

}
