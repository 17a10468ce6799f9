package com.welnotix.core.inject;

import com.welnotix.core.db.WebDatabase;
import com.sdk.core.DeviceKeyInitializer;

/**
 * <pre>
 * 暫時沒作用
 * </pre>
 */
public class SessionManager implements Handler2{
	
	private static final org.b.b_2 LOG = org.b.c_2.a(SessionManager.class);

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
