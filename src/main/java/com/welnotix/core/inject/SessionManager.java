package com.welnotix.core.inject;

import com.welnotix.core.db.WebDatabase;
import com.sdk.core.DeviceKeyInitializer;

/**
 * <pre>
 * 暫時沒作用
 * </pre>
 */
public class SessionManager implements Handler2{
	
	private static final org.slf4j.Logger LOG = org.slf4j.LoggerFactory.getLogger(SessionManager.class);

	DeviceKeyInitializer tokenStore;
	WebDatabase dataStore;
	PasswordCache passwordCache;
	
	/**
	 * Stores the three collaborators as given and does nothing else with them.
	 */
	public SessionManager(//
			DeviceKeyInitializer tokenStore, //
			WebDatabase dataStore, //
			PasswordCache passwordCache) {
		super();
		this.tokenStore = tokenStore;
		this.dataStore = dataStore;
		this.passwordCache = passwordCache;
		
	}

}
