package com.drareza.vakten.lib;

import android.content.Context;

public final class VaktenContext
{
	static
	{
		// Must load before create is called in the constructor.
		System.loadLibrary("vakten_jni-1.41.0");
	}
	
	private static VaktenContext instance;
	
	/**
	 * Operation subclasses in this package read this handle directly.
	 */
	protected long handle;
	
	/**
	 * Get singleton instance of context.
	 * 
	 * @param context Android application context
	 * @return Singleton instance of context.
	 */
	public static VaktenContext getInstance(Context context)
	{
		// The first call's Context creates the instance, and later calls ignore their argument.
		if (instance == null)
			instance = new VaktenContext(context);
		
		return instance;
	}
	
	private VaktenContext(Context context)
	{
		// The native side gets the app's private files directory as its storage path.
		handle = create(context, context.getFilesDir().getAbsolutePath());
	}
	
	@Override
	protected void finalize() throws Throwable
	{
		// The native context is released only when the singleton itself is collected.
		destroy(handle);
		
		super.finalize();
	}
        /**
	 * Check if device is jailbroken
	 * @return True if the device is jailbroken
	 */
	public boolean checkJailbroken()
	{
		return isJailbroken(handle);
	}

	
	/**
	 * Provide the client API key.
	 * 
	 * @param id Key identifier
	 * @param value Key value
	 * @return True if state was set successfully
	 */
	public boolean setApiKey(String id, byte[] value)
	{
		// Any nonzero native result counts as success. Zero returns false.
		return setClientApiKey(handle, id, value) != 0;
	}

	/*
	* Sets the application label.
	*/
	public void setLabel(String label)
	{
		setApplicationLabel(handle,label);
	}
	/*
	* Sets the application version.
	*/
	public void setVersion(String version)
	{
		setApplicationVersion(handle,version);
	}

	/*
	* Sets the server credential and its salt.
	*/
	public void setCredential(byte[] cred, byte[] salt)
	{
		// The native int result is not returned to the caller.
		setServerCredential(handle,cred,salt);
	}
	/*
	* Used to set the registration token for Firebase Cloud Messaging
	*/
	public void setPushToken(String value)
	{
		// The native boolean result is not returned to the caller.
		setFirebasePushToken(handle, value);
	}

	private native static long create(
			Context context,
			String path);
	
	private native static void destroy(long context);

	
	private native static boolean isJailbroken(long context);
	private native static int isAssociated(long context);
	private native static int setClientApiKey(long context, String id, byte[] value);
	private native static void setApplicationLabel(long context, String value);
	private native static void setApplicationVersion(long context, String value);
	private native static int setServerCredential(long context, byte[] credential, byte[] salt);
	private native static boolean setFirebasePushToken(long context, String value);
	private native static GeoOtp getGeoOtp(long context, String storedKey);
}
