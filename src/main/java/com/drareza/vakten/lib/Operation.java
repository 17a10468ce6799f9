/*
 * Holds a native operation handle that a subclass obtains from its own native create call; run
 * executes it, executionResult then reads its result code, and finalization destroys it.
 */
package com.drareza.vakten.lib;

public abstract class Operation
{
	static
	{
		System.loadLibrary("vakten_jni-1.41.0");
	}
	
	/**
	 * Passed to every native call.
	 */
	protected long handle;
	
	protected Operation(long handle)
	{
		this.handle = handle;
	}
	
	/**
	 * Run the operation.
	 */
	public void run()
	{
		execute(handle);
	}
	
	/**
	 * Return the execution status
	 * @return Result code of the operation
	 */
	public int executionResult()
	{
		return getResultCode(handle);
	}
	
	@Override
	protected void finalize() throws Throwable
	{
		destroy(handle);
		
		super.finalize();
	}
	
	private native static void execute(long operation);
	private native static int getResultCode(long operation);
	private native static void cancel(long operation);
	private native static void destroy(long operation);
}
