/*
 * Exposes a task held in native memory through a handle; each accessor asks the native library for
 * one value on every call, and finalization destroys the handle.
 */
package com.drareza.vakten.lib;

import java.util.Date;

/**
 * Data of a task held by the native library.
 */
public class Task
{
	/**
	 * Loads the same JNI library as Operation, so these natives resolve even if Task is used
	 * first.
	 */
	static
	{
		System.loadLibrary("vakten_jni-1.41.0");
	}
	
	private long task;
	
	/**
	 * Type of signing.
	 */
	public enum SignType
	{
		Sign,
		SignPki
	}
	
	public String type()
	{
		return getType(task);
	}
	
	public String taskId()
	{
		return getTaskID(task);
	}
	
	public String logoUri()
	{
		return getLogoURI(task);
	}
	
	public String user()
	{
		return getUser(task);
	}
	
	public String site()
	{
		return getSite(task);
	}
	
	public String title()
	{
		return getTitle(task);
	}
	
	@Override
	protected void finalize() throws Throwable
	{
		destroy(task);
		
		super.finalize();
	}
	
	public String message()
	{
		return getMessage(task);
	}
	
	public Date timestamp()
	{
		return getTimestamp(task);
	}
	
	public SignType signType()
	{
		int type = getSignType(task);
		// The native int indexes SignType by declaration order, so 1 maps to SignPki; a negative
		// or too large value such as 2 falls back to Sign.
		if (type >= 0 && type < SignType.values().length)
			return SignType.values()[type];
		return SignType.Sign;
	}
	
	private native static void destroy(long h);
	private native static String getType(long h);
	private native static String getTaskID(long h);
	private native static String getLogoURI(long h);
	private native static String getUser(long h);
	private native static String getSite(long h);
	private native static String getTitle(long h);
	private native static String getMessage(long h);
	private native static int getSignType(long h);
	private native static Date getTimestamp(long h);
}
